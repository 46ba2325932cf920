/*
 * An HWPXObject with no state of its own; copy and clone each return a fresh empty instance.
 */
package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class EmptyHWPXObject extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new EmptyHWPXObject();
    }

    @Override
    public final Object clone() {
        return new EmptyHWPXObject();
    }
}
