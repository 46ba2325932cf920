package valuelist;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import entry.ValueEntry;

/** A paragraph's line segment array (hp:linesegarray): its line segments (hp:lineseg) in order. */
public class ValueList extends HWPXObject {
    public final ArrayList<ValueEntry> entries = new ArrayList<>();

    @Override
    public ValueList copy() {
        ValueList copy = new ValueList();
        for (ValueEntry entry : entries) {
            copy.entries.add(entry.copy());
        }
        return copy;
    }
}
