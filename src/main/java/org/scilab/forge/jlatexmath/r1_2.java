package org.scilab.forge.jlatexmath;

/**
 * Base of the errors met while reading the TeX font resources.
 */
public class r1_2 extends RuntimeException {

    public r1_2(String message) {
        super(message);
    }

    public r1_2(String message, Throwable cause) {
        super(message, cause);
    }
}
