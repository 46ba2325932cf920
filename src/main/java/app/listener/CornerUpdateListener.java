package app.listener;

import android.animation.ValueAnimator;

import app.valvono.view.QuadOverlayView;

/**
 * Update listener of QuadOverlayView's corner animator (kind 5): moves the shown corners from
 * previousCorners toward targetCorners by the animated fraction and redraws.
 */
public final class CornerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public CornerUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        QuadOverlayView view = (QuadOverlayView) target;
        float[] from = view.previousCorners;
        float[] to = view.targetCorners;
        // A quad cleared while the animator runs leaves nothing to move.
        if (from == null || to == null || view.corners == null) return;
        float t = (Float) animator.getAnimatedValue();
        for (int i = 0; i < 8; i++) {
            view.corners[i] = from[i] + (to[i] - from[i]) * t;
        }
        view.invalidate();
    }
}
