package com.briteto.pdfreader.pdfviewer.imagepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.TaskRunnable;
import imagepicker.ImageSelectionAdapter;

/**
 * The image picker's grid. A long press on an item (ImageItemViewHolder) starts a drag; moving the
 * finger then selects every item from the pressed one to the one under the finger, and the grid
 * scrolls by itself while the finger is near its top or bottom edge.
 */
public class DragSelectRecyclerView extends RecyclerView {
    public ImageSelectionAdapter adapter;
    public boolean isDragging;
    public int startPosition = -1;
    public int currentPosition = -1;
    public int minPosition = -1;
    public int maxPosition = -1;
    public Handler autoScrollHandler;
    public boolean scrollingUp;
    public boolean scrollingDown;
    public int scrollStep;
    private final Runnable autoScroll = new TaskRunnable(this, 13);

    public DragSelectRecyclerView(Context context) {
        this(context, null);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoScrollHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter instanceof ImageSelectionAdapter ? (ImageSelectionAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isDragging || adapter == null) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isDragging = false;
            stopAutoScroll();
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            View child = findChildViewUnder(event.getX(), event.getY());
            int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
            if (position != NO_POSITION && position != currentPosition) {
                currentPosition = position;
                selectRange(Math.min(startPosition, position), Math.max(startPosition, position));
            }
            // The top and bottom eighths of the grid scroll it, faster nearer the edge.
            int edge = getHeight() / 8;
            float y = event.getY();
            if (edge > 0 && y < edge) {
                scrollStep = (int) ((edge - y) / 2) + 4;
                startAutoScroll(true);
            } else if (edge > 0 && y > getHeight() - edge) {
                scrollStep = (int) ((y - (getHeight() - edge)) / 2) + 4;
                startAutoScroll(false);
            } else {
                stopAutoScroll();
            }
        }
        return true;
    }

    /** Selects min..max and clears what an earlier, wider range of this drag had selected. */
    private void selectRange(int min, int max) {
        for (int i = minPosition; minPosition != -1 && i <= maxPosition; i++) {
            if (i < min || i > max) {
                adapter.setSelected(i, false);
            }
        }
        for (int i = min; i <= max; i++) {
            adapter.setSelected(i, true);
        }
        minPosition = min;
        maxPosition = max;
    }

    private void startAutoScroll(boolean up) {
        boolean running = scrollingUp || scrollingDown;
        scrollingUp = up;
        scrollingDown = !up;
        if (!running) {
            autoScrollHandler.post(autoScroll);
        }
    }

    private void stopAutoScroll() {
        scrollingUp = false;
        scrollingDown = false;
        autoScrollHandler.removeCallbacks(autoScroll);
    }
}
