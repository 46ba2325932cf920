package page;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import content.SubList;
import handler.ElementType;
import node.ContentNode;

/** An HWPX master page, as app.masterpage.MasterPageHandler fills it: the text of its hp:subList. */
public final class MasterPage extends ContentNode {
    public SubList subList;

    @Override
    public final ElementType getType() {
        return ElementType.MasterPage;
    }

    @Override
    public final HWPXObject copy() {
        MasterPage copy = new MasterPage();
        copy.copyFrom(this);
        if (subList != null) {
            copy.subList = (SubList) subList.copy();
        }
        return copy;
    }
}
