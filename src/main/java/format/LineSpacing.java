package format;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/** The line spacing of a paragraph shape (hh:lineSpacing): mode 1 is percent, else a fixed value. */
public class LineSpacing extends HWPXObject {
    public int mode;
    public int value;

    @Override
    public LineSpacing copy() {
        LineSpacing copy = new LineSpacing();
        copy.mode = mode;
        copy.value = value;
        return copy;
    }
}
