package stylesheet;

import java.util.ArrayList;

import node.ContentNode;
import style.StyleValues;

/** A numbering of the HWPX header (hh:numbering): its id (name) and its level heads (hh:paraHead). */
public class ListStyle extends ContentNode {
    public String name;
    public final ArrayList<StyleValues> levels = new ArrayList<>();

    @Override
    public ListStyle copy() {
        ListStyle copy = new ListStyle();
        copy.name = name;
        for (StyleValues level : levels) {
            copy.levels.add(level.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
