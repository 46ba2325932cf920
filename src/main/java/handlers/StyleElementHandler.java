/*
 * Receives the attributes of one style element on behalf of whatever StyleInfo is currently stored
 * in style. getType reports Style and getNode returns null. style has to be set before any listed
 * attribute arrives, because each branch dereferences it; StylesElementHandler sets it right
 * before forwarding each hh:style start.
 */
package handlers;

import handler.ElementHandler;

import render.latex.LayoutMetrics;

import node.ContentNode;

import handler.ElementType;

import styles.StyleInfo;

import util.MathUtils;

public final class StyleElementHandler extends ElementHandler {
    public StyleInfo style;

    @Override
    public final ElementType getType() { return ElementType.Style; }

    @Override
    public final ContentNode getNode() { return null; }

    @Override
    public final void setAttribute(final String qName, final String value) {
        // Attribute names outside the listed cases match no branch and have no effect.
        switch (qName) {
            case "langID":
                this.style.getClass();
                break;
            case "id":
                this.style.getClass();
                break;
            case "charPrIDRef":
                this.style.getClass();
                break;
            case "name":
                this.style.getClass();
                break;
            case "engName":
                this.style.getClass();
                break;
            case "type":
                final StyleInfo style = this.style;
                // A null type skips the lookup, but style is still dereferenced afterwards.
                if (value != null) {
                    final String upperValue = value.toUpperCase();
                    // Looks the value up among the known style types.
                    for (final int styleType : LayoutMetrics.values(2)) {
                        final String typeName;
                        switch (styleType) {
                            default:
                                throw null;
                            case 1:
                                typeName = "PARA";
                                break;
                            case 2:
                                typeName = "CHAR";
                                break;
                        }
                        if (typeName.equals(upperValue)) {
                            break;
                        }
                    }
                }
                style.getClass();
                break;
            case "nextStyleIDRef":
                this.style.getClass();
                break;
            case "paraPrIDRef":
                this.style.getClass();
                break;
            case "lockForm":
                final StyleInfo style3 = this.style;
                // The lockForm text is run through MathUtils.parseBoolean before style is
                // dereferenced.
                MathUtils.parseBoolean(value);
                style3.getClass();
        }
    }
}
