package layout;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Sub-property of an HWPX shape object (hwpx.model.ParagraphStyle). Holds no fields, so copy and
 * clone return a fresh instance.
 */
public class LayoutPart extends HWPXObject {
    @Override
    public final LayoutPart copy() { return new LayoutPart(); }

    @Override
    public final Object clone() { return new LayoutPart(); }
}
