/*
 * Turns taps, flings and drags into zoom and scroll for a ZoomRecyclerView. At 1x or below,
 * movement goes straight to the list's scroll and fling; above 1x it first pans the zoom matrix
 * within the clamped bounds and passes the rest to the list. Distances are divided by the scale so
 * list scrolling follows the finger on zoomed content.
 */
package app.pdf;

import android.animation.PropertyValuesHolder;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final ZoomRecyclerView view;

    public ZoomGestureListener(ZoomRecyclerView recyclerView) {
        view = recyclerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float newScale;
        float oldScale = view.scaleFactor;
        float mid = view.maxScale / 2.0f;
        // Steps through 1, half of maxScale and maxScale, then back to 1: with maxScale 5, 1.8
        // goes to 2.5, 2.5 to 5 and 5 to 1, anchored at the tap.
        if (oldScale < 1f) {
            newScale = 1.0f;
        } else if (oldScale < mid) {
            newScale = mid;
        } else if (oldScale < view.maxScale) {
            newScale = view.maxScale;
        } else {
            newScale = 1.0f;
        }
        float x = e.getX();
        float y = e.getY();
        view.animateZoom(view.scaleFactor, newScale, x, y);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops a running pan; returning true makes ZoomRecyclerView.onTouchEvent keep
        // the gesture.
        if (view.flingAnimator.isRunning()) {
            view.flingAnimator.cancel();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocX, float velocY) {
        int x = (int) -(velocX / view.scaleFactor);
        int y = (int) -(velocY / view.scaleFactor);
        if (view.scaleFactor <= 1.0f) {
            view.fling(x, y);
            return true;
        }
        // Example: scale 2, translateY -900, height 1000 and velocY -4000 give y 2000 and target
        // -1700, clamped to -1000; the pan animates there over one second and the 700 cut off goes
        // to the list's fling.
        view.clampTranslation(view.scaleFactor,
                view.translateX - (x / 2.5f),
                view.translateY - (y / 2.5f),
                view.tmpTranslation);
        float[] clamp = view.tmpTranslation;
        PropertyValuesHolder tranX = PropertyValuesHolder.ofFloat("tranX", view.translateX, clamp[0]);
        PropertyValuesHolder tranY = PropertyValuesHolder.ofFloat("tranY", view.translateY, clamp[1]);
        view.flingAnimator.setValues(tranX, tranY);
        view.flingAnimator.setDuration(1000L);
        view.flingAnimator.start();
        int newX = (int) -((view.translateX - (x / 2.5f)) - clamp[0]);
        int newY = (int) -((view.translateY - (y / 2.5f)) - clamp[1]);
        view.fling(newX, newY);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
        int dx = (int) (distX / view.scaleFactor);
        int dy = (int) (distY / view.scaleFactor);
        if (view.scaleFactor <= 1.0f) {
            view.scrollBy(dx, dy);
            return true;
        }
        // Pans by half the drag distance.
        view.clampTranslation(view.scaleFactor,
                view.translateX - (distX / 2.0f),
                view.translateY - (distY / 2.0f),
                view.tmpTranslation);
        float[] clamp = view.tmpTranslation;
        // With no room to pan, the whole drag scrolls the list; otherwise the list scrolls the
        // full amount on a stuck axis and half on a panning axis.
        if (clamp[0] == view.translateX && clamp[1] == view.translateY) {
            view.scrollBy(dx, dy);
        } else {
            int dtx = view.translateX == clamp[0] ? dx : (int) (dx / 2.0f);
            int dty = view.translateY == clamp[1] ? dy : (int) (dy / 2.0f);
            view.scrollBy(dtx, dty);
            view.translateX = clamp[0];
            view.translateY = clamp[1];
            view.updateMatrix();
            view.invalidate();
        }
        return true;
    }
}
