package app.pdf.editor;

import android.graphics.PointF;

/**
 * A page view's gesture in progress: the area and shape drags (start and end in page points, and
 * the shape kind), the markup path, and the quads previewed for it.
 */
public final class MarkupGestureState {
    public PointF areaStart;
    public PointF areaEnd;
    public PointF shapeStart;
    public PointF shapeEnd;
    public int shapeKind;
    public Object path;
    public Object previewQuads;
}
