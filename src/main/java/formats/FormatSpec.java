package formats;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Format part of a CloneableModel. It holds no fields of its own here, so copy and clone each
 * return a fresh instance.
 */
public class FormatSpec extends HWPXObject {
    @Override
    public final FormatSpec copy() {
        return new FormatSpec();
    }
}
