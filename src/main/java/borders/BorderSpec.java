package borders;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * One side of an HWPX border fill (hh:leftBorder, hh:rightBorder, hh:topBorder, hh:bottomBorder):
 * its line type code (1 none), its width as written ("0.12 mm") and its colour ("#RRGGBB").
 */
public class BorderSpec extends HWPXObject {
    public int type;
    public String thickness;
    public String color;

    @Override
    public BorderSpec copy() {
        BorderSpec copy = new BorderSpec();
        copy.type = type;
        copy.thickness = thickness;
        copy.color = color;
        return copy;
    }
}
