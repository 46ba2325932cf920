package hwpx.fill;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Fill sub-property of a table cell record (hwpx.model.StyleRecord). Holds no fields, so copy
 * and clone return a fresh instance.
 */
public class FillInfo extends HWPXObject {
    @Override
    public final FillInfo copy() { return new FillInfo(); }

    @Override
    public final Object clone() { return new FillInfo(); }
}
