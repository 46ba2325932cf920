/*
 * Handles the attributes and child elements of a sublist element during SAX-style parsing, writing
 * into the SubList held in subList. setAttribute recognises a fixed set of attribute names, and
 * vertAlign is the only one it stores on the SubList. A child "hp:p" element gets a new
 * ParagraphNode, which is handed to the paragraph handler that the parser shares. The element is
 * then re-dispatched so that handler processes the same start event. onStartElement adds the new
 * paragraph to the sublist, while createChild returns it to the caller instead.
 */
package hwpx.sublist;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import render.latex.LayoutMetrics;
import handler.ElementHandler;
import handler.ElementType;
import content.SubList;
import node.ContentNode;
import util.MathUtils;
import org.xml.sax.Attributes;
import paragraph.ParagraphNode;

/**
 * Fills the SubList held in the subList field. That field must be set before any attribute
 * or child element arrives.
 */
public final class SubListHandler extends ElementHandler {

    public SubList subList;

    @Override
    public final ElementType getType() {
        return ElementType.SubList;
    }

    @Override
    public final void setAttribute(String attrName, String attrValue) {
        // Names are matched exactly, including case. Unknown names reach default and are ignored,
        // and a null name makes the string switch throw a NullPointerException.
        switch (attrName) {
            case "id":
                return;
            case "linkListIDRef":
                return;
            case "linkListNextIDRef":
                return;
            case "hasTextRef":
                MathUtils.parseFlag(attrValue);
                return;
            case "hasNumRef":
                MathUtils.parseFlag(attrValue);
                return;
            case "vertAlign": {
                // unknown values map to 0
                int found = 0;
                if (attrValue != null) {
                    // Upper-casing makes the match case-insensitive. For example, "center" stores
                    // 2 when LayoutMetrics.values(3) yields 2.
                    String upper = attrValue.toUpperCase();
                    // Every code from LayoutMetrics.values(3) must be 1, 2 or 3, because any other
                    // code reaches throw null and raises a NullPointerException.
                    for (int value : LayoutMetrics.values(3)) {
                        String name;
                        if (value == 1) {
                            name = "TOP";
                        } else if (value == 2) {
                            name = "CENTER";
                        } else if (value == 3) {
                            name = "BOTTOM";
                        } else {
                            throw null;
                        }
                        if (name.equals(upper)) {
                            found = value;
                            break;
                        }
                    }
                }
                // A null value also leaves found at 0, so any earlier vertAlign is overwritten.
                subList.vertAlign = found;
                return;
            }
            case "textDirection":
                if (attrValue != null) {
                    String upper = attrValue.toUpperCase();
                    // Runs the same lookup as vertAlign against direction names, and a code
                    // outside 1 to 3 still throws.
                    for (int value : LayoutMetrics.values(3)) {
                        String name;
                        if (value == 1) {
                            name = "HORIZONTAL";
                        } else if (value == 2) {
                            name = "VERTICAL";
                        } else if (value == 3) {
                            name = "VERTICALALL";
                        } else {
                            throw null;
                        }
                        if (name.equals(upper)) {
                            break;
                        }
                    }
                }
                return;
            case "lineWrap":
                if (attrValue != null) {
                    String upper = attrValue.toUpperCase();
                    // Runs the same lookup against wrap names, with the same NullPointerException
                    // for codes outside 1 to 3.
                    for (int value : LayoutMetrics.values(3)) {
                        String name;
                        if (value == 1) {
                            name = "BREAK";
                        } else if (value == 2) {
                            name = "SQUEEZE";
                        } else if (value == 3) {
                            name = "KEEP";
                        } else {
                            throw null;
                        }
                        if (name.equals(upper)) {
                            break;
                        }
                    }
                }
                return;
            case "textWidth":
                MathUtils.parseLong(attrValue);
                return;
            case "textHeight":
                MathUtils.parseLong(attrValue);
                return;
            default:
                return;
        }
    }

    /**
     * Adds a new paragraph for an "hp:p" element and hands the element on to the paragraph handler.
     */
    @Override
    public final void onStartElement(String qName, Attributes list) {
        // Any other child element name is ignored here.
        switch (qName) {
            case "hp:p":
                ParagraphNode p = new ParagraphNode();
                subList.paragraphs.add(p);
                // The paragraph handler is shared through the parser, so its paragraph field must
                // point at the new node before the element is re-dispatched.
                ParagraphHandler para = (ParagraphHandler) parser.getHandler(ElementType.Para);
                para.paragraph = p;
                // Sending the element back through the parser lets the paragraph handler receive
                // this start event with its attributes.
                parser.startElement(null, null, qName, list);
                break;
        }
    }

    @Override
    public final HWPXObject createChild(String qName, Attributes attrs) {
        // Unlike onStartElement, this does not add the paragraph to subList.paragraphs. It returns
        // the node, or null for any other element name.
        HWPXObject child = null;
        switch (qName) {
            case "hp:p":
                child = new ParagraphNode();
                ((ParagraphHandler) parser.getHandler(ElementType.Para)).paragraph = (ParagraphNode) child;
                parser.startElement(null, null, qName, attrs);
                break;
        }
        return child;
    }

    @Override
    public final ContentNode getNode() {
        // Returns the SubList itself, which stays null until the field is set.
        return subList;
    }
}
