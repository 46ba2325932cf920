package content;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;
import node.ContentNode;

import java.util.ArrayList;

/**
 * The text of an HWPX hp:subList (a cell's, a text box's or a master page's): its vertical
 * alignment code (1 TOP, 2 CENTER, 3 BOTTOM, 0 unset) and its paragraphs, in order, as
 * hwpx.sublist.SubListHandler fills them.
 */
public final class SubList extends ContentNode {
    public int vertAlign;
    public final ArrayList paragraphs = new ArrayList();

    @Override
    public final ElementType getType() {
        return ElementType.SubList;
    }

    @Override
    public final HWPXObject copy() {
        SubList copy = new SubList();
        copy.copyFrom(this);
        copy.vertAlign = vertAlign;
        for (Object paragraph : paragraphs) {
            copy.paragraphs.add(((HWPXObject) paragraph).copy());
        }
        return copy;
    }
}
