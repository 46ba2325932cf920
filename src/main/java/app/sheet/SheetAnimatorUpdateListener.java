/*
 * Applies each animation frame to the sheet. Mode 0 expects Integer values and sets the height;
 * any other mode expects Float values and sets translationY. A value of the wrong type makes the
 * cast fail.
 */
package app.sheet;

import android.animation.ValueAnimator;

public final class SheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final app.sheet.SheetLayout sheet;

    public SheetAnimatorUpdateListener(app.sheet.SheetLayout sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0: {
                int height = (Integer) animator.getAnimatedValue();
                sheet.setCurrentHeight(height);
                break;
            }
            default: {
                sheet.setTranslationY((Float) animator.getAnimatedValue());
                break;
            }
        }
    }
}
