/*
 * Stateless HWPXObject element: copy and clone each return a new, empty Equation.
 */
package document.element;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Equation extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new Equation();
    }

    @Override
    public final Object clone() {
        return new Equation();
    }
}
