package indicator;

import android.animation.ValueAnimator;
import android.view.View;

import app.panel.TabIndicatorLayout;

/** Moves a tab indicator from one tab to another as its animator runs. */
public final class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TabIndicatorLayout layout;
    public final View startView;
    public final View endView;

    public IndicatorUpdateListener(TabIndicatorLayout layout, View startView, View endView) {
        this.layout = layout;
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.onPageScrolled(startView, endView, animation.getAnimatedFraction());
    }
}
