package extras;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Extra sub-property of hwpx.model.StyleProperties. Holds no fields, so copy and clone return a
 * fresh instance.
 */
public class ExtraInfo extends HWPXObject {
    @Override
    public final ExtraInfo copy() { return new ExtraInfo(); }

    @Override
    public final Object clone() { return new ExtraInfo(); }
}
