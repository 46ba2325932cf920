package org.scilab.forge.jlatexmath;

/**
 * Base of the errors met while reading the TeX font resources.
 */
public class FontResourceException extends RuntimeException {

    public FontResourceException(String message) {
        super(message);
    }

    public FontResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
