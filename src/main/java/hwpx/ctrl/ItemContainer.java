package hwpx.ctrl;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import node.ContentNode;

/** The objects that a run's control (hp:ctrl) holds in one block, in document order. */
public class ItemContainer extends ContentNode {
    public final ArrayList<HWPXObject> items = new ArrayList<>();

    @Override
    public ItemContainer copy() {
        ItemContainer copy = new ItemContainer();
        for (HWPXObject item : items) {
            copy.items.add(item.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
