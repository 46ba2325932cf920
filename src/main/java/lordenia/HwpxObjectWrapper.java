/*
 * An HWPXObject holding a HwpxSource; copy and clone both return a new wrapper around the same
 * source object, not a duplicate of it.
 */
package lordenia;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxdoc.HwpxSource;

public class HwpxObjectWrapper extends HWPXObject {
    public final HwpxSource source;

    public HwpxObjectWrapper(HwpxSource source) {
        this.source = source;
    }

    @Override
    public final HWPXObject copy() {
        return new HwpxObjectWrapper(this.source);
    }

    @Override
    public final Object clone() {
        return new HwpxObjectWrapper(this.source);
    }
}
