package formats;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Format part of a CloneableModel: the text margins of a drawn text (hp:textMargin), each side
 * unset ({@code null}) until read. copy and clone carry the four sides over.
 */
public class FormatSpec extends HWPXObject {
    public Integer left;
    public Integer top;
    public Integer right;
    public Integer bottom;

    @Override
    public final FormatSpec copy() {
        FormatSpec copy = new FormatSpec();
        copy.left = left;
        copy.top = top;
        copy.right = right;
        copy.bottom = bottom;
        return copy;
    }
}
