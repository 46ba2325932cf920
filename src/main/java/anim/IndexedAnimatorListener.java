package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.pdf.ZoomRecyclerView;
import app.sheet.SheetLayout;

/**
 * End listener of ZoomRecyclerView's scale animator (kind 12): once an animated zoom ends, the
 * view's scale change listener gets the final scale, as after a pinch. Kind 13 ends SheetLayout's
 * height animator.
 */
public final class IndexedAnimatorListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public IndexedAnimatorListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 13) {
            // The reference is cleared only if it still points to this animator.
            SheetLayout sheet = (SheetLayout) target;
            if (sheet.heightAnimator == animation) {
                sheet.heightAnimator = null;
            }
            return;
        }
        ZoomRecyclerView view = (ZoomRecyclerView) target;
        if (view.scaleChangeListener != null) {
            view.scaleChangeListener.accept(view.scaleFactor);
        }
    }
}
