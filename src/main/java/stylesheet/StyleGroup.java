package stylesheet;

import java.util.ArrayList;

import model.Style;
import node.ContentNode;

/** The font faces of one language of the HWPX header (hh:fontface): its kind and its fonts. */
public class StyleGroup extends ContentNode {
    public int kind;
    public final ArrayList<Style> styles = new ArrayList<>();

    @Override
    public StyleGroup copy() {
        StyleGroup copy = new StyleGroup();
        copy.kind = kind;
        for (Style style : styles) {
            copy.styles.add(style.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
