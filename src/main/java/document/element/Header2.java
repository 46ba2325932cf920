/*
 * Stateless HWPXObject element: copy and clone each return a new, empty Header2.
 */
package document.element;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Header2 extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new Header2();
    }

    @Override
    public final Object clone() {
        return new Header2();
    }
}
