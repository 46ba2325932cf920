/*
 * Parses a footnote property element by giving each of its five child elements a fresh property
 * object and the child handler that fills it. The handler's field is always set before
 * parser.startElement is called, because the child's setAttribute calls getClass() on it.
 * createChild returns the new object without attaching it. onStartElement attaches it to
 * footNotePr first, and getNode then exposes footNotePr. Numbering and placement use
 * footnote-specific handlers and fields. NoteLine, NoteSpacing and AutoNumFormat reuse the
 * ElementType keys that EndNotePrHandler uses.
 */
package office.hwpx.notes;

import app.sollalia.property.CharacterProperty;
import app.sollalia.property.FontProperty;
import app.sollalia.property.IndentProperty;
import app.sollalia.property.LineSpacingProperty;
import app.sollalia.property.NumberingProperty;
import app.sollalia.property.PropertyBase;
import app.sollalia.property.TabProperty;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import org.xml.sax.Attributes;

import handler.ElementHandler;
import handler.ElementType;

public final class FootNotePrHandler extends ElementHandler {
    /**
     * Must be non-null before onStartElement, since every branch calls getClass() on it first. A
     * repeated child element overwrites the earlier sub-property.
     */
    public CharacterProperty footNotePr;

    @Override
    public final ElementType getType() {
        return ElementType.FootNotePr;
    }

    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        // Tags not listed return null and are not forwarded to the parser.
        switch (str) {
            case "hp:numbering":
                LineSpacingProperty lineSpacingProperty = new LineSpacingProperty();
                ((FootNoteNumberingHandler) parser.getHandler(ElementType.FootNoteNumbering)).footNoteNumbering = lineSpacingProperty;
                parser.startElement(null, null, str, attributes);
                // Returned to the caller only; footNotePr is not updated on this path.
                return lineSpacingProperty;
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
                IndentProperty indentProperty = new IndentProperty();
                ((FootNotePlacementHandler) parser.getHandler(ElementType.FootNotePlacement)).footNotePlacement = indentProperty;
                parser.startElement(null, null, str, attributes);
                return indentProperty;
            default:
                return null;
        }
    }

    @Override
    public final void onStartElement(String str, Attributes attributes) {
        // Each branch creates the property, stores it on footNotePr, reads it back, passes it to
        // the child handler, then forwards the element. Other tags are ignored.
        switch (str) {
            case "hp:numbering":
                CharacterProperty characterProperty = this.footNotePr;
                characterProperty.getClass();
                // hp:numbering is stored in fontRef as a LineSpacingProperty.
                characterProperty.fontRef = new LineSpacingProperty();
                LineSpacingProperty lineSpacingProperty = this.footNotePr.fontRef;
                ((FootNoteNumberingHandler) parser.getHandler(ElementType.FootNoteNumbering)).footNoteNumbering = lineSpacingProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:noteSpacing":
                PropertyBase propertyBase = this.footNotePr;
                propertyBase.getClass();
                // noteSpacing goes into the inherited PropertyBase.tertiary, the same slot the
                // endnote path uses.
                propertyBase.tertiary = new NumberingProperty();
                NumberingProperty numberingProperty = this.footNotePr.tertiary;
                ((ConvertClickListener) parser.getHandler(ElementType.NoteSpacing)).noteSpacing = numberingProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:autoNumFormat":
                PropertyBase propertyBase2 = this.footNotePr;
                propertyBase2.getClass();
                // autoNumFormat goes into PropertyBase.primary.
                propertyBase2.primary = new FontProperty();
                FontProperty fontProperty = this.footNotePr.primary;
                ((AutoNumFormatHandler) parser.getHandler(ElementType.AutoNumFormat)).autoNumFormat = fontProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:noteLine":
                PropertyBase propertyBase3 = this.footNotePr;
                propertyBase3.getClass();
                // noteLine goes into PropertyBase.secondary.
                propertyBase3.secondary = new TabProperty();
                TabProperty tabProperty = this.footNotePr.secondary;
                ((NoteLineHandler) parser.getHandler(ElementType.NoteLine)).noteLine = tabProperty;
                parser.startElement(null, null, str, attributes);
                return;
            case "hp:placement":
                CharacterProperty characterProperty2 = this.footNotePr;
                characterProperty2.getClass();
                // hp:placement is stored in ratioRef as an IndentProperty.
                characterProperty2.ratioRef = new IndentProperty();
                IndentProperty indentProperty = this.footNotePr.ratioRef;
                ((FootNotePlacementHandler) parser.getHandler(ElementType.FootNotePlacement)).footNotePlacement = indentProperty;
                parser.startElement(null, null, str, attributes);
                return;
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        // Exposes the footnote property together with all sub-properties attached by
        // onStartElement.
        return this.footNotePr;
    }
}
