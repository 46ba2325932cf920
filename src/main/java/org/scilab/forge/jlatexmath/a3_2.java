package org.scilab.forge.jlatexmath;

public class a3_2 extends FontResourceException {

    private static final long serialVersionUID = 2091302779298293946L;

    public a3_2(String file, String element, String attribute, String message) {
        // A null message gives the default "is required!" text.
        super(file + ": invalid <" + element + ">-element found: attribute '" + attribute + "' " + (message == null ? "is required!" : message));
    }

    /**
     * The int only selects this overload and never appears in the message.
     */
    public a3_2(String element, int any) {
        super("DefaultTeXFont.xml: the required <" + element
                + ">-element is not found!");
    }

    public a3_2(String msg) {
        super(msg);
    }

    public a3_2(String message, Throwable cause) {
        super(message, cause);
    }
}
