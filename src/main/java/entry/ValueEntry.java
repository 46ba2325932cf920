package entry;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * One value of an HWPX element: the horizontal start (horzpos) of a paragraph's line segment
 * (hp:lineseg), or one side of a margin (hwpx.margin.InnerMargin).
 */
public class ValueEntry extends HWPXObject {
    public Integer value;

    @Override
    public ValueEntry copy() {
        ValueEntry copy = new ValueEntry();
        copy.value = value;
        return copy;
    }
}
