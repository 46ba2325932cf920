package org.scilab.forge.jlatexmath;

/**
 * Adds no state or behaviour beyond FontXMLParseException; it only carries a message.
 */
public final class FontXMLMessageException extends FontXMLParseException {
    private static final long serialVersionUID = -6172324828113185078L;

    public FontXMLMessageException(String msg) {
        super(msg);
    }
}
