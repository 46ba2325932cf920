/*
 * Wraps one nullable Short. copy and clone return a new wrapper with the same value, and a null
 * value stays null in the copy.
 */
package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class SingleShortObject extends HWPXObject {

    public Short value;

    @Override
    public final HWPXObject copy() {
        SingleShortObject singleShortObject = new SingleShortObject();
        singleShortObject.value = this.value;
        return singleShortObject;
    }

    @Override
    public final Object clone() {
        SingleShortObject singleShortObject = new SingleShortObject();
        singleShortObject.value = this.value;
        return singleShortObject;
    }
}
