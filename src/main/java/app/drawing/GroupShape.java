/*
 * Groups a list of line segments with an optional curve and copies both. copy and clone each make
 * an empty GroupShape and fill it through copyFrom, so the new group's lists hold the results of
 * each part's copy rather than the source's own objects.
 */
package app.drawing;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

public class GroupShape extends HWPXObject {
	public final ArrayList segments;
    public CurveShape curve;

    public GroupShape() {
        this.segments = new ArrayList();
    }

    @Override
    public final HWPXObject copy() {
		GroupShape shape;
    	shape = new GroupShape();
        shape.copyFrom(this);
        return shape;
	}

	/**
	 * Appends a copy of every source segment rather than replacing the list; each element must be
	 * a LineShape or the cast throws ClassCastException, and a null source curve leaves this curve
	 * null.
	 */
	public final void copyFrom(GroupShape shape1 ) {
        ArrayList segs1 = shape1.segments;
        final int size = segs1.size();

        for (int i = 0; i < size; i++) {
            LineShape shape = (LineShape) segs1.get(i);
            this.segments.add(shape.copy());
        }

        CurveShape curve1 = shape1.curve;
        if (curve1 != null) {
            this.curve = (CurveShape)curve1.copy();
        } else {
            this.curve = null;
        }
    }

    @Override
    public final Object clone() {
        GroupShape shape;
        shape = new GroupShape();
        shape.copyFrom(this);
        return shape;
    }
}
