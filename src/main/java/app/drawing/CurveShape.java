/*
 * A curve node whose copy and clone each build a new CurveShape and fill its children from this
 * one through ShapeNode.copyFrom.
 */
package app.drawing;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class CurveShape extends ShapeNode {

    @Override
    public final HWPXObject copy() {
        CurveShape curve;
        curve = new CurveShape();
        curve.copyFrom(this);
        return curve;
    }

    @Override
    public final Object clone() {
        CurveShape curve;
        curve = new CurveShape();
        curve.copyFrom(this);
        return curve;
    }
}
