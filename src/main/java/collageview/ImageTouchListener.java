package collageview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag a collage image about its page: the image follows the finger from where it
 * was pressed.
 */
public final class ImageTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - view.getTranslationX();
                downY = event.getRawY() - view.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(event.getRawX() - downX);
                view.setTranslationY(event.getRawY() - downY);
                return true;
            default:
                return true;
        }
    }
}
