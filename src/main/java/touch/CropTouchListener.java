package touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.crop.CropController;
import app.shape.ShapeSpec;
import app.shape.ShapeState;

/**
 * Kind 1: drags the crop frame on a CropController's overlay. A touch on one of the eight handles
 * moves that corner or edge, a touch inside the frame moves the whole frame, and any other touch
 * is left to the views below. The new frame is mapped back to the page and kept inside the base
 * bounds of the session.
 */
public final class CropTouchListener implements View.OnTouchListener {
    /** Edges each handle moves, in the overlay's drawing order from the top left: left, top, right, bottom. */
    private static final boolean[][] HANDLE_EDGES = {
            {true, true, false, false}, {false, true, false, false}, {false, true, true, false},
            {false, false, true, false}, {false, false, true, true}, {false, false, false, true},
            {true, false, false, true}, {true, false, false, false}};

    public final CropController controller;
    public final int kind;

    public CropTouchListener(CropController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CropController c = this.controller;
        ShapeState session = c.session;
        if (session == null) {
            return false;
        }
        float density = view.getResources().getDisplayMetrics().density;
        RectF frame = c.screenFrame;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // state 0: not dragging, 1: moving the frame, 2 to 9: one of the handles.
                c.state = 0;
                float[][] handles = {
                        {frame.left, frame.top}, {frame.centerX(), frame.top}, {frame.right, frame.top},
                        {frame.right, frame.centerY()}, {frame.right, frame.bottom}, {frame.centerX(), frame.bottom},
                        {frame.left, frame.bottom}, {frame.left, frame.centerY()}};
                for (int i = 0; i < handles.length; i++) {
                    if (CropController.isWithin(x, y, handles[i][0], handles[i][1], 24.0f * density)) {
                        c.state = i + 2;
                        break;
                    }
                }
                if (c.state == 0 && frame.contains(x, y)) {
                    c.state = 1;
                }
                if (c.state == 0) {
                    return false;
                }
                c.dragOffsetX = x - frame.left;
                c.dragOffsetY = y - frame.top;
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (c.state == 0) {
                    return false;
                }
                RectF rect = c.scratchRect;
                rect.set(frame);
                float minSize = 24.0f * density;
                if (c.state == 1) {
                    rect.offsetTo(x - c.dragOffsetX, y - c.dragOffsetY);
                } else {
                    boolean[] edges = HANDLE_EDGES[c.state - 2];
                    if (edges[0]) rect.left = Math.min(x, rect.right - minSize);
                    if (edges[1]) rect.top = Math.min(y, rect.bottom - minSize);
                    if (edges[2]) rect.right = Math.max(x, rect.left + minSize);
                    if (edges[3]) rect.bottom = Math.max(y, rect.top + minSize);
                }
                RectF page = c.mapper.screenToPage(rect);
                RectF base = session.baseBounds;
                if (c.state == 1) {
                    // A moved frame keeps its size and is pushed back inside the base bounds.
                    page.offset(Math.max(0.0f, base.left - page.left) + Math.min(0.0f, base.right - page.right),
                            Math.max(0.0f, base.top - page.top) + Math.min(0.0f, base.bottom - page.bottom));
                } else if (!page.intersect(base)) {
                    return true;
                }
                c.pageFrame.set(page);
                ShapeSpec current = session.current;
                session.current = current.withRect(new RectF(page), current.matrix);
                session.dirty = true;
                c.updateScreenFrame();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean dragging = c.state != 0;
                c.state = 0;
                return dragging;
            }
            default:
                return c.state != 0;
        }
    }
}
