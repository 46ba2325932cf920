/*
 * Finishes a sheet animation. It clears the sheet's translationAnimator if that field still refers
 * to this animator. It hides the sheet only when hideOnEnd was set and no cancel arrived, because
 * a cancelled animator still reports end.
 */
package app.sheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SheetAnimatorListener extends AnimatorListenerAdapter {
    public final app.sheet.SheetLayout sheet;
    public final boolean hideOnEnd;

    public boolean cancelled;

    public SheetAnimatorListener(app.sheet.SheetLayout sheet, boolean hideOnEnd) {
        this.sheet = sheet;
        this.hideOnEnd = hideOnEnd;
    }

    /* A cancelled animator does not hide the sheet when it later reports end. */
    @Override
    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The identity check leaves in place a newer animator that has already replaced this one.
        if (sheet.translationAnimator == animator) {
            sheet.translationAnimator = null;
        }
        if (hideOnEnd && !cancelled) {
            sheet.hide();
        }
    }
}
