/*
 * Declares no fields, so copy() and clone() each just return a new ShapeObject.
 */
package doc.shape;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class ShapeObject extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new ShapeObject();
    }

    @Override
    public final Object clone() {
        return new ShapeObject();
    }
}
