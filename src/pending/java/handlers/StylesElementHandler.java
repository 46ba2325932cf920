package handlers;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import content.ContentContainer;
import content.ContentNode;

import org.xml.sax.Attributes;

import parser.ElementType;

import styles.StyleInfo;

public final class StylesElementHandler extends parser.ElementHandler {
    public ContentContainer stylesContainer;

    @Override
    public final ElementType getType() { return ElementType.Styles; }

    @Override
    public final ContentNode getContent() { return stylesContainer; }

    @Override
    public final HWPXObject onCreateChild(final String qName, final Attributes attributes) {
        switch (qName) {
            case "hh:style":
                final StyleInfo style = new StyleInfo();
                ((StyleElementHandler) this.context.getHandler(ElementType.Style)).style = style;
                this.context.startElement(null, null, qName, attributes);
                return style;
            default:
                return null;
        }
    }

    @Override
    public final void onStartElement(final String qName, final Attributes attributes) {
        switch (qName) {
            case "hh:style":
                // Reuses existing children in sequence, so hh:style elements must arrive in the
                // container's child order; a non-StyleInfo child fails the cast.
                final StyleInfo style = (StyleInfo) this.stylesContainer.nextChild();
                ((StyleElementHandler) this.context.getHandler(ElementType.Style)).style = style;
                this.context.startElement(null, null, qName, attributes);
                break;
        }
    }
}
