/*
 * An HWPXObject with no state; copy and clone each return a fresh instance.
 */
package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class EmptyObject extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new EmptyObject();
    }

    @Override
    public final Object clone() {
        return new EmptyObject();
    }
}
