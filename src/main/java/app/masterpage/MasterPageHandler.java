/*
 * Handles a master-page element for the parser: getType reports ElementType.MasterPage,
 * setAttribute checks the type, pageNumber, pageFront and pageDuplicate values, and an hp:subList
 * child is handed to the parser's SubList handler before the parser continues into it.
 */
package app.masterpage;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import content.SubList;

import node.ContentNode;

import render.latex.LayoutMetrics;

import hwpx.sublist.SubListHandler;

import org.xml.sax.Attributes;

import page.MasterPage;

import handler.ElementHandler;
import handler.ElementType;

import util.MathUtils;

/** Handles master-page attributes and the nested subList, filling a {@link MasterPage}. */
public final class MasterPageHandler extends ElementHandler {

    /**
     * Must be set before an hp:subList start reaches onStartElement, which writes the new list
     * into it.
     */
    public MasterPage masterPage;

    @Override
    public final ElementType getType() {
        return ElementType.MasterPage;
    }

    @Override
    public final void setAttribute(String localName, String value) {
        switch (localName) {
            case "type":
                // Matches the value against the master-page type names; the result is not stored.
                if (value != null) {
                    // Upper-casing makes the match case-insensitive against the upper-case names,
                    // so a value of "even" matches EVEN.
                    String upper = value.toUpperCase();
                    int[] types = LayoutMetrics.values(5);
                    for (int type : types) {
                        String name;
                        if (type == 1) {
                            name = "BOTH";
                        } else if (type == 2) {
                            name = "EVEN";
                        } else if (type == 3) {
                            name = "ODD";
                        } else if (type == 4) {
                            name = "LAST_PAGE";
                        } else if (type == 5) {
                            name = "OPTIONAL_PAGE";
                        } else {
                            // Any number other than 1 to 5 from LayoutMetrics.values reaches throw
                            // null, which raises NullPointerException.
                            throw null;
                        }
                        if (name.equals(upper)) {
                            break;
                        }
                    }
                }
                break;
            case "pageNumber":
                MathUtils.parseNumber(value);
                break;
            case "pageFront":
                MathUtils.parseFlag(value);
                break;
            case "pageDuplicate":
                MathUtils.parseFlag(value);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStartElement(String uri, Attributes atts) {
        if ("hp:subList".equals(uri)) {
            masterPage.subList = new SubList();
            ((SubListHandler) parser.getHandler(ElementType.SubList)).subList = masterPage.subList;
            parser.startElement(null, null, uri, atts);
        }
    }

    @Override
    public final HWPXObject createChild(String uri, Attributes atts) {
        if ("hp:subList".equals(uri)) {
            SubList list = new SubList();
            ((SubListHandler) parser.getHandler(ElementType.SubList)).subList = list;
            parser.startElement(null, null, uri, atts);
            // Unlike onStartElement, the list goes only to the caller and the SubList handler, not
            // into masterPage; other elements yield null.
            return list;
        }
        return null;
    }

    @Override
    public final ContentNode getNode() {
        return masterPage;
    }
}
