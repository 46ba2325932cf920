/*
 * Builds the error messages for font XML problems, each passed on to FontResourceException.
 */
package org.scilab.forge.jlatexmath;

public class FontXMLParseException extends FontResourceException {

    private static final long serialVersionUID = 2091302779298293946L;

    public FontXMLParseException(String file, String element, String attribute, String message) {
        // A null message becomes "is required!": file "f", element "Font", attribute "name" gives
        // "f: invalid <Font>-element found: attribute 'name' is required!".
        super(file + ": invalid <" + element + ">-element found: attribute '" + attribute + "' " + (message == null ? "is required!" : message));
    }

    /**
     * The message always names DefaultTeXFont.xml as the file.
     */
    public FontXMLParseException(String element, int any) {
        super("DefaultTeXFont.xml: the required <" + element
                + ">-element is not found!");
    }

    public FontXMLParseException(String msg) {
        super(msg);
    }

    public FontXMLParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
