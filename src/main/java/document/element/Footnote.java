/*
 * Stateless HWPXObject element: copy and clone each return a new, empty Footnote.
 */
package document.element;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Footnote extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new Footnote();
    }

    @Override
    public final Object clone() {
        return new Footnote();
    }
}
