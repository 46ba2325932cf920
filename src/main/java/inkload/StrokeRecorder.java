package inkload;

import android.graphics.Paint;
import android.graphics.PointF;

import app.annotation.InkController;

/**
 * Records the pen stroke in progress of an ink controller into its preview path, and commits it
 * when the pen lifts. A move whose points fell outside the page only marks pendingMove.
 */
public final class StrokeRecorder {
    public final InkController owner;
    public boolean active;
    public boolean pendingMove;
    public Paint style;

    public StrokeRecorder(InkController owner) {
        this.owner = owner;
    }

    /** Starts a stroke at input (null when outside the page) in the given colour and width. */
    public final void begin(Paint style, PointF input) {
        this.style = style;
        active = true;
        pendingMove = false;
        owner.previewPath.clear();
        owner.previewPainter.paint.setColor(style.getColor());
        owner.previewPainter.paint.setStrokeWidth(style.getStrokeWidth());
        update(input);
    }

    /** Adds the newest point of a move; a stroke not yet begun begins here. */
    public final void move(Paint style, PointF input, PointF last) {
        if (!active) {
            begin(style, input);
        }
        pendingMove = false;
        update(last != null ? last : input);
    }

    /** Adds a point (none for null) and redraws. */
    public final void update(PointF point) {
        if (point != null) {
            owner.previewPath.add(point);
        }
        owner.view.invalidateOverlay();
    }

    /** Ends the stroke: one with points is committed to the page. */
    public final void finish() {
        if (!active) {
            return;
        }
        active = false;
        pendingMove = false;
        java.util.List<PointF> points = owner.previewPath.points();
        if (!points.isEmpty() && style != null) {
            owner.commitStroke(points, style.getColor(), style.getStrokeWidth());
        }
        owner.previewPath.clear();
        owner.view.invalidateOverlay();
    }
}
