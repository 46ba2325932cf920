package hwpx.ctrl;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import node.ContentNode;

/** One row of the objects that a run's control (hp:ctrl) holds, in document order. */
public class ItemRow extends ContentNode {
    public final ArrayList<HWPXObject> items = new ArrayList<>();

    @Override
    public ItemRow copy() {
        ItemRow copy = new ItemRow();
        for (HWPXObject item : items) {
            copy.items.add(item.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
