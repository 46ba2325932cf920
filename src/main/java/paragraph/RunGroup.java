package paragraph;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import node.ContentNode;

/** An HWPX run (hp:run): its character shape reference and its items (text, ...) in order. */
public class RunGroup extends ContentNode {
    public String fontRef;
    public final ArrayList<HWPXObject> items = new ArrayList<>();

    @Override
    public RunGroup copy() {
        RunGroup copy = new RunGroup();
        copy.fontRef = fontRef;
        for (HWPXObject item : items) {
            copy.items.add(item.copy());
        }
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
