package hwpx.margin;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import entry.ValueEntry;

/** The horizontal and vertical inner margins of a paragraph shape, each a value in HWP units. */
public class InnerMargin extends HWPXObject {
    public ValueEntry horizontal;
    public ValueEntry vertical;

    @Override
    public InnerMargin copy() {
        InnerMargin copy = new InnerMargin();
        copy.horizontal = horizontal != null ? horizontal.copy() : null;
        copy.vertical = vertical != null ? vertical.copy() : null;
        return copy;
    }
}
