package hwpx.ctrl;

import java.util.ArrayList;

import node.ContentNode;

/**
 * A control of a run (paragraph.RunGroup.controls, hp:ctrl): its objects either in one container
 * or, when the container is null, in rows.
 */
public class ControlGroup extends ContentNode {
    public ItemContainer container;
    public final ArrayList<ItemRow> rows = new ArrayList<>();

    @Override
    public ControlGroup copy() {
        ControlGroup copy = new ControlGroup();
        copy.container = container != null ? container.copy() : null;
        for (ItemRow row : rows) {
            copy.rows.add(row.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
