/*
 * Touch listener that, in mode 0, shrinks the view to 90% over 90 ms on press and restores it over
 * 130 ms on release or cancel. It returns false there, so the view still handles the touch. Any
 * other mode returns true, consuming every touch without animating.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

public class PressScaleListener implements View.OnTouchListener {

    public final int mode;

    public PressScaleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    // Move and other actions are ignored, so the view stays shrunk until the
                    // gesture ends.
                    if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(130L).start();
                    }
                } else {
                    view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(90L).start();
                }
                return false;
            default:
                return true;
        }
    }
}
