/*
 * An HWPXObject without fields; copy and clone both return a fresh instance.
 */
package lordenia;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class PlainHwpxObject extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new PlainHwpxObject();
    }

    @Override
    public final Object clone() {
        return new PlainHwpxObject();
    }
}
