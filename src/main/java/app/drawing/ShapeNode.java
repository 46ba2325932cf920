/*
 * Base for shape nodes that own a list of child objects; copyFrom appends, for each source child
 * in order, the object returned by that child's copy().
 */
package app.drawing;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

public abstract class ShapeNode extends HWPXObject {

    public final ArrayList children;

    public ShapeNode() {
        this.children = new ArrayList();
    }

    public final void copyFrom(ShapeNode shape1 ) {
        ArrayList segs1 = shape1.children;
        final int size = segs1.size();

        for (int i = 0; i < size; i++) {
            // Each element must be an HWPXObject, else the cast throws ClassCastException.
            HWPXObject segment = (HWPXObject) segs1.get(i);
            this.children.add( segment.copy() );
        }
    }
}
