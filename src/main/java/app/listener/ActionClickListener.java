package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

/**
 * Animator listener of AppActivityHandle (kind 2: hideBanner's slide of the page strip): the
 * strip counts as shown while it slides and as hidden once it is out of view.
 */
public final class ActionClickListener extends AnimatorListenerAdapter {
    public final AppActivityHandle activity;
    public final int kind;

    public ActionClickListener(AppActivityHandle activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.isPanelVisible = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.isPanelVisible = false;
    }
}
