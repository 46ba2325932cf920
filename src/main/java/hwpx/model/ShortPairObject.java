/*
 * A pair of nullable Short values. copy and clone each return a new object holding the same two
 * references, which is enough because Short is immutable.
 */
package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class ShortPairObject extends HWPXObject {

    public Short first;

    public Short second;

    @Override
    public final HWPXObject copy() {
        ShortPairObject shortPairObject = new ShortPairObject();
        shortPairObject.first = this.first;
        shortPairObject.second = this.second;
        return shortPairObject;
    }

    @Override
    public final Object clone() {
        ShortPairObject shortPairObject = new ShortPairObject();
        shortPairObject.first = this.first;
        shortPairObject.second = this.second;
        return shortPairObject;
    }
}
