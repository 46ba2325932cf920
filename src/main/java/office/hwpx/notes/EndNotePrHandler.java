/*
 * Parses an endnote property element and routes each of its five child elements to a dedicated
 * child handler. For every child, it creates a fresh property object, stores it on that child
 * handler's public field, and only then calls parser.startElement. The order matters because the
 * child's setAttribute dereferences that field. createChild hands the new object back to its
 * caller. onStartElement instead attaches it to endNotePr, and getNode returns endNotePr. Child
 * handlers are fetched from the inherited parser by ElementType, and NoteLine, NoteSpacing and
 * AutoNumFormat use the same ElementType keys as the footnote path.
 */
package office.hwpx.notes;

import app.sollalia.property.BorderProperty;
import app.sollalia.property.FontProperty;
import app.sollalia.property.NumberingProperty;
import app.sollalia.property.ParagraphProperty;
import app.sollalia.property.PropertyBase;
import app.sollalia.property.ShadeProperty;
import app.sollalia.property.TabProperty;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import org.xml.sax.Attributes;

import handler.ElementHandler;
import handler.ElementType;

public final class EndNotePrHandler extends ElementHandler {
    /**
     * Must be set before onStartElement runs, because each branch calls getClass() on it and would
     * throw NullPointerException. Each child element replaces the matching sub-property.
     */
    public ParagraphProperty endNotePr;

    @Override
    public final ElementType getType() {
        return ElementType.EndNotePr;
    }

    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        // Unknown tags return null and are not forwarded to the parser.
        switch (str) {
            case "hp:numbering":
                BorderProperty borderProperty = new BorderProperty();
                ((EndNoteNumberingHandler) parser.getHandler(ElementType.EndNoteNumbering)).endNoteNumbering = borderProperty;
                parser.startElement(null, null, str, attributes);
                // The new object is returned but not attached to endNotePr on this path.
                return borderProperty;
            case "hp:noteLine":
                TabProperty tabProperty = new TabProperty();
                ((NoteLineHandler) parser.getHandler(ElementType.NoteLine)).noteLine = tabProperty;
                parser.startElement(null, null, str, attributes);
                return tabProperty;
            case "hp:noteSpacing":
                NumberingProperty numberingProperty = new NumberingProperty();
                ((ConvertClickListener) parser.getHandler(ElementType.NoteSpacing)).noteSpacing = numberingProperty;
                parser.startElement(null, null, str, attributes);
                return numberingProperty;
            case "hp:autoNumFormat":
                FontProperty fontProperty = new FontProperty();
                ((AutoNumFormatHandler) parser.getHandler(ElementType.AutoNumFormat)).autoNumFormat = fontProperty;
                parser.startElement(null, null, str, attributes);
                return fontProperty;
            case "hp:placement":
                ShadeProperty shadeProperty = new ShadeProperty();
                ((EndNotePlacementHandler) parser.getHandler(ElementType.EndNotePlacement)).endNotePlacement = shadeProperty;
                parser.startElement(null, null, str, attributes);
                return shadeProperty;
            default:
                return null;
        }
    }

    @Override
    public final void onStartElement(String str, Attributes attributes) {
        // Each branch follows the same sequence: create the property, store it on endNotePr, read
        // it back from endNotePr, give it to the child handler, then forward the element. Unknown
        // tags are ignored.
        switch (str) {
            case "hp:numbering":
                ParagraphProperty paragraphProperty = this.endNotePr;
                paragraphProperty.getClass();
                // hp:numbering goes into the margin field. A repeated hp:numbering replaces the
                // earlier BorderProperty.
                paragraphProperty.margin = new BorderProperty();
                BorderProperty borderProperty = this.endNotePr.margin;
                ((EndNoteNumberingHandler) parser.getHandler(ElementType.EndNoteNumbering)).endNoteNumbering = borderProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:noteSpacing":
                PropertyBase propertyBase = this.endNotePr;
                propertyBase.getClass();
                // noteSpacing is stored in the inherited PropertyBase tertiary slot, the same slot
                // FootNotePrHandler uses for it.
                propertyBase.tertiary = new NumberingProperty();
                NumberingProperty numberingProperty = this.endNotePr.tertiary;
                ((ConvertClickListener) parser.getHandler(ElementType.NoteSpacing)).noteSpacing = numberingProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:autoNumFormat":
                PropertyBase propertyBase2 = this.endNotePr;
                propertyBase2.getClass();
                // autoNumFormat goes into PropertyBase.primary.
                propertyBase2.primary = new FontProperty();
                FontProperty fontProperty = this.endNotePr.primary;
                ((AutoNumFormatHandler) parser.getHandler(ElementType.AutoNumFormat)).autoNumFormat = fontProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:noteLine":
                PropertyBase propertyBase3 = this.endNotePr;
                propertyBase3.getClass();
                // noteLine goes into PropertyBase.secondary.
                propertyBase3.secondary = new TabProperty();
                TabProperty tabProperty = this.endNotePr.secondary;
                ((NoteLineHandler) parser.getHandler(ElementType.NoteLine)).noteLine = tabProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:placement":
                ParagraphProperty paragraphProperty2 = this.endNotePr;
                paragraphProperty2.getClass();
                // hp:placement is stored in the spacing field of ParagraphProperty.
                paragraphProperty2.spacing = new ShadeProperty();
                ShadeProperty shadeProperty = this.endNotePr.spacing;
                ((EndNotePlacementHandler) parser.getHandler(ElementType.EndNotePlacement)).endNotePlacement = shadeProperty;
                parser.startElement(null, null, str, attributes);
                return;
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        // Exposes the endnote property, including every sub-property attached by onStartElement.
        return this.endNotePr;
    }
}
