/*
 * Handles the container that holds style elements. For each hh:style it obtains a StyleInfo,
 * stores it in the Style handler's style field, and then calls the parser's startElement with the
 * same name and attributes. createChild makes a new StyleInfo and returns it, while onStartElement
 * takes one from stylesContainer.create() and returns nothing. Other element names are ignored,
 * and createChild returns null for them.
 */
package handlers;

import handler.ElementHandler;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import nodes.NodeDescriptor;
import node.ContentNode;

import org.xml.sax.Attributes;

import handler.ElementType;

import styles.StyleInfo;

public final class StylesElementHandler extends ElementHandler {
    public NodeDescriptor stylesContainer;

    @Override
    public final ElementType getType() { return ElementType.Styles; }

    @Override
    public final ContentNode getNode() { return stylesContainer; }

    @Override
    public final HWPXObject createChild(final String qName, final Attributes attributes) {
        switch (qName) {
            case "hh:style":
                final StyleInfo style = new StyleInfo();
                ((StyleElementHandler) this.parser.getHandler(ElementType.Style)).style = style;
                // The StyleInfo is assigned before startElement runs, since the Style handler
                // dereferences style for every attribute it handles.
                this.parser.startElement(null, null, qName, attributes);
                return style;
            default:
                return null;
        }
    }

    @Override
    public final void onStartElement(final String qName, final Attributes attributes) {
        switch (qName) {
            case "hh:style":
                // Appends a new child to the container for each hh:style; a non-StyleInfo child
                // class fails the cast.
                final StyleInfo style = (StyleInfo) this.stylesContainer.create();
                ((StyleElementHandler) this.parser.getHandler(ElementType.Style)).style = style;
                // The same order is kept here: style is assigned first, then startElement is
                // called.
                this.parser.startElement(null, null, qName, attributes);
                break;
        }
    }
}
