/*
 * A line node whose copy and clone each build a new LineShape and fill its children from this one
 * through ShapeNode.copyFrom.
 */
package app.drawing;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class LineShape extends ShapeNode {

    @Override
    public final HWPXObject copy() {
        LineShape line;
        line = new LineShape();
        line.copyFrom(this);
        return line;
    }

    @Override
    public final Object clone() {
        LineShape line;
        line = new LineShape();
        line.copyFrom(this);
        return line;
    }
}
