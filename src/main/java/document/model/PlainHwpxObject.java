/*
 * HWPX object that declares no fields of its own; copy and clone both return a new empty instance.
 */
package document.model;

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
