/*
 * Copies an animator's current values into a ZoomRecyclerView's zoom state on every frame, then
 * rebuilds the view's matrix and redraws. Mode 0 takes only the pan values "tranX" and "tranY";
 * any other mode also takes "scale".
 */
package app.pdf;

import android.animation.ValueAnimator;

public final class ZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final ZoomRecyclerView view;

    public ZoomAnimatorListener(ZoomRecyclerView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ZoomRecyclerView view = this.view;
        switch (mode) {
            case 0: {
                view.translateX = (float) animator.getAnimatedValue("tranX");
                view.translateY = (float) animator.getAnimatedValue("tranY");
                view.updateMatrix();
                view.invalidate();
                break;
            }
            // A non-zero mode needs an animator with a "scale" holder, as animateZoom sets; a
            // missing value would be null and fail to unbox.
            default: {
                view.scaleFactor = (float) animator.getAnimatedValue("scale");
                view.translateX = (float) animator.getAnimatedValue("tranX");
                view.translateY = (float) animator.getAnimatedValue("tranY");
                view.updateMatrix();
                view.invalidate();
                break;
            }
        }
    }
}
