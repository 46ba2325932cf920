package tabs;

import android.animation.ValueAnimator;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

/**
 * Kind 9: each frame of MainActivityV2's tab colour fade paints the app bar, toolbar and tab strip
 * in the animated colour.
 */
public final class TabColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivityV2 activity;
    public final int kind;

    public TabColorUpdateListener(MainActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int color = (Integer) animator.getAnimatedValue();
        activity.appBarLayout.setBackgroundColor(color);
        activity.toolbar.setBackgroundColor(color);
        activity.tabLayout.setBackgroundColor(color);
    }
}
