package scroll;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.function.IntConsumer;

/**
 * A drag handle (thumbView) that moves along a track (trackView), vertically (orientation 1) or
 * horizontally, as app.ui.DispatchListener.onTouchEvent drives it. offset is the handle's distance
 * from the track start, 0..getScrollRange(); each move tells listener the new offset, so the owner
 * can scroll its content to match. A press on the track jumps the handle there when
 * trackTapEnabled; in a right-to-left layout (layoutDirection 1) a horizontal handle starts at the
 * far end.
 */
public final class ScrollHelper {
    public final View trackView;
    public final View thumbView;
    public final int orientation;
    public final int touchSlop;
    public boolean enabled = true;
    public boolean trackTapEnabled = true;
    public boolean dragging;
    public int layoutDirection;
    public int handleWidth;
    public int handleHeight;
    public int offset;
    public int dragStartOffset;
    public float dragStartX;
    public float dragStartY;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public IntConsumer listener;

    public ScrollHelper(View trackView, View thumbView, int orientation) {
        this.trackView = trackView;
        this.thumbView = thumbView;
        this.orientation = orientation;
        this.touchSlop = ViewConfiguration.get(trackView.getContext()).getScaledTouchSlop();
    }

    /** The track's bounds in its parent; also takes the handle's current size and direction. */
    public Rect getTrackRect() {
        handleWidth = thumbView.getWidth();
        handleHeight = thumbView.getHeight();
        layoutDirection = trackView.getLayoutDirection();
        return new Rect(trackView.getLeft(), trackView.getTop(), trackView.getRight(), trackView.getBottom());
    }

    /** How far the handle can travel: the track's length less the handle's. */
    public int getScrollRange() {
        if (orientation == 1) {
            return Math.max(0, trackView.getHeight() - thumbView.getHeight());
        }
        return Math.max(0, trackView.getWidth() - thumbView.getWidth());
    }

    /** Whether the point (in the views' parent) falls on the view as it is drawn. */
    public boolean isInside(View view, float x, float y) {
        float left = view.getLeft() + view.getTranslationX();
        float top = view.getTop() + view.getTranslationY();
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        thumbView.setPressed(dragging);
    }

    /** Moves the handle to the offset, kept within the track, and reports it. */
    public void scrollHandleTo(int target) {
        int clamped = Math.max(0, Math.min(target, getScrollRange()));
        offset = clamped;
        if (orientation == 1) {
            thumbView.setTranslationY(clamped);
        } else if (layoutDirection == 1) {
            thumbView.setTranslationX(-clamped);
        } else {
            thumbView.setTranslationX(clamped);
        }
        if (listener != null) {
            listener.accept(clamped);
        }
    }
}
