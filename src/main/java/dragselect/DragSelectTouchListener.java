package dragselect;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.internal.CursorAnchorController;

/**
 * Drag-select over a media grid. A long press (MediaLongClickListener) sets {@code active} and puts
 * the four positions on the pressed item; dragging then grows or shrinks the range between the
 * pivot and the item under the finger, handing each added or dropped part to the controller's
 * applySelection. Near the top or bottom edge the list scrolls by up to dragSelectFrequency pixels
 * a frame: the edge regions are dragSelectLeftRightEdge high, moved inwards by
 * dragSelectThresholdEdge; isDragSelectActiveAtStart / isDragActiveAtLongPress also scroll while
 * the finger is above the top region / below the bottom region.
 */
public final class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public CursorAnchorController controller;
    public boolean active;
    public int startPosition = RecyclerView.NO_POSITION;
    public int endPosition = RecyclerView.NO_POSITION;
    public int pivotPosition = RecyclerView.NO_POSITION;
    public int lastPosition = RecyclerView.NO_POSITION;

    public int dragSelectFrequency = 16;
    public int dragSelectLeftRightEdge;
    public int dragSelectThresholdEdge;
    public boolean isDragSelectActiveAtStart;
    public boolean isDragActiveAtLongPress;

    private RecyclerView recyclerView;
    private int scrollSpeed;
    private float lastX;
    private float lastY;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView == null || scrollSpeed == 0 || !active) {
                return;
            }
            recyclerView.scrollBy(0, scrollSpeed);
            updateUnder(lastX, lastY);
            recyclerView.postOnAnimation(this);
        }
    };

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (!active || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            reset();
            return false;
        }
        recyclerView = rv;
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = e.getX();
                lastY = e.getY();
                updateScroll(rv, lastY);
                updateUnder(lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                reset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void updateScroll(RecyclerView rv, float y) {
        int height = rv.getHeight();
        int topStart = dragSelectThresholdEdge;
        int topEnd = topStart + dragSelectLeftRightEdge;
        int bottomEnd = height - dragSelectThresholdEdge;
        int bottomStart = bottomEnd - dragSelectLeftRightEdge;
        int speed = 0;
        if (y >= topStart && y <= topEnd && topEnd > topStart) {
            speed = -(int) (dragSelectFrequency * (topEnd - y) / (topEnd - topStart));
        } else if (isDragSelectActiveAtStart && y < topStart) {
            speed = -dragSelectFrequency;
        } else if (y >= bottomStart && y <= bottomEnd && bottomEnd > bottomStart) {
            speed = (int) (dragSelectFrequency * (y - bottomStart) / (bottomEnd - bottomStart));
        } else if (isDragActiveAtLongPress && y > bottomEnd) {
            speed = dragSelectFrequency;
        }
        boolean wasScrolling = scrollSpeed != 0;
        scrollSpeed = speed;
        if (speed != 0 && !wasScrolling) {
            rv.removeCallbacks(scrollRunnable);
            rv.postOnAnimation(scrollRunnable);
        } else if (speed == 0) {
            rv.removeCallbacks(scrollRunnable);
        }
    }

    /** Moves the range end to the item under (x, y), selecting what joins and deselecting what leaves. */
    private void updateUnder(float x, float y) {
        if (recyclerView == null) {
            return;
        }
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == lastPosition) {
            return;
        }
        lastPosition = position;
        int newStart = Math.min(pivotPosition, position);
        int newEnd = Math.max(pivotPosition, position);
        CursorAnchorController handler = controller;
        if (handler != null && startPosition != RecyclerView.NO_POSITION) {
            if (startPosition < newStart) {
                handler.applySelection(startPosition, newStart - 1, false);
            }
            if (endPosition > newEnd) {
                handler.applySelection(newEnd + 1, endPosition, false);
            }
            if (newStart < startPosition) {
                handler.applySelection(newStart, startPosition - 1, true);
            }
            if (newEnd > endPosition) {
                handler.applySelection(endPosition + 1, newEnd, true);
            }
        }
        startPosition = newStart;
        endPosition = newEnd;
    }

    private void reset() {
        active = false;
        scrollSpeed = 0;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(scrollRunnable);
        }
        startPosition = RecyclerView.NO_POSITION;
        endPosition = RecyclerView.NO_POSITION;
        pivotPosition = RecyclerView.NO_POSITION;
        lastPosition = RecyclerView.NO_POSITION;
    }
}
