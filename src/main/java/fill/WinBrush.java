package fill;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/** A solid brush of an HWPX fill (hc:winBrush): its face colour as "#RRGGBB" text. */
public class WinBrush extends HWPXObject {
    public String color;

    @Override
    public WinBrush copy() {
        WinBrush copy = new WinBrush();
        copy.color = color;
        return copy;
    }
}
