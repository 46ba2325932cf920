package app.view;

import app.callbacks.PressScaleListener;

/**
 * Press feedback of an item view: shrinks it while pressed and leaves the touch to click handling
 * (PressScaleListener mode 0).
 */
public class BaseTouchListener extends PressScaleListener {
    public BaseTouchListener() {
        super(0);
    }
}
