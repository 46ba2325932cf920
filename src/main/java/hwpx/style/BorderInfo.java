package hwpx.style;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Border sub-property of a table cell record (hwpx.model.StyleRecord). Holds no fields, so copy
 * and clone return a fresh instance.
 */
public class BorderInfo extends HWPXObject {
    @Override
    public final BorderInfo copy() { return new BorderInfo(); }

    @Override
    public final Object clone() { return new BorderInfo(); }
}
