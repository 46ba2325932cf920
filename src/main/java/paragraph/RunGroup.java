package paragraph;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import document.element.Picture;

import node.ContentNode;

/** An HWPX run (hp:run): its character shape reference and its items (text, ...) in order. */
public class RunGroup extends ContentNode {
    public String fontRef;
    public final ArrayList<HWPXObject> items = new ArrayList<>();
    /** The run's controls (hp:ctrl), or null when it has none. */
    public ArrayList<HWPXObject> controls;
    /** The section properties (hp:secPr) that the run carries, or null. */
    public Picture picture;

    @Override
    public RunGroup copy() {
        RunGroup copy = new RunGroup();
        copy.fontRef = fontRef;
        for (HWPXObject item : items) {
            copy.items.add(item.copy());
        }
        if (controls != null) {
            copy.controls = new ArrayList<>();
            for (HWPXObject control : controls) {
                copy.controls.add(control.copy());
            }
        }
        copy.picture = picture != null ? picture.copy() : null;
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
