package fill;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/** The fill of an HWPX drawing object (hc:fillBrush); only a solid brush is drawn. */
public class FillSpec extends HWPXObject {
    public WinBrush solid;

    @Override
    public FillSpec copy() {
        FillSpec copy = new FillSpec();
        copy.solid = solid != null ? solid.copy() : null;
        return copy;
    }
}
