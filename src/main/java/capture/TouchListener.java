package capture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Touches on the camera preview: pinches go to the scale detector, and a tap that did not move
 * focuses where it was lifted. downPoint and moved keep the gesture's state between events.
 */
public final class TouchListener implements View.OnTouchListener {
    public final DocumentCameraView view;
    public final float[] downPoint;
    public final boolean[] moved;

    public TouchListener(DocumentCameraView view, float[] downPoint, boolean[] moved) {
        this.view = view;
        this.downPoint = downPoint;
        this.moved = moved;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.pinchToZoomEnabled && view.scaleDetector != null) {
            view.scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint[0] = event.getX();
                downPoint[1] = event.getY();
                moved[0] = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved[0] = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downPoint[0], event.getY() - downPoint[1]) > slop) {
                    moved[0] = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved[0]) {
                    view.focusAt(event.getX(), event.getY());
                    v.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
