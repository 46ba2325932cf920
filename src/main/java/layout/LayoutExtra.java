package layout;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Sub-property of an HWPX shape object (hwpx.model.ParagraphStyle). Holds no fields, so copy and
 * clone return a fresh instance.
 */
public class LayoutExtra extends HWPXObject {
    @Override
    public final LayoutExtra copy() { return new LayoutExtra(); }

    @Override
    public final Object clone() { return new LayoutExtra(); }
}
