package format;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * The numbering of a paragraph shape (hh:heading): its kind (2 outline, 3 numbering, 4 bullet),
 * the id of the numbering or bullet it uses (label) and its level.
 */
public class NumberingRef extends HWPXObject {
    public int kind;
    public String label;
    public byte level;

    @Override
    public NumberingRef copy() {
        NumberingRef copy = new NumberingRef();
        copy.kind = kind;
        copy.label = label;
        copy.level = level;
        return copy;
    }
}
