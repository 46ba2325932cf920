/*
 * Stateless HWPXObject element: copy and clone each return a new, empty Table.
 */
package document.element;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Table extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new Table();
    }

    @Override
    public final Object clone() {
        return new Table();
    }
}
