/*
 * Hosts a horizontal container of segments and an optional indicator view. The indicator is
 * assigned through the public field and slides to sit centered under a chosen segment. The
 * container fills this frame, so a segment's left edge in container coordinates is compared
 * directly with the indicator's left edge in frame coordinates.
 */
package app.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** Horizontal row with a sliding selection indicator. */
public abstract class SegmentedIndicatorBar extends FrameLayout {

    public final LinearLayout container;
    public View indicator;

    public SegmentedIndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Propagates activation through a view subtree. */
    public static void setActivatedRecursive(View view, boolean activated) {
        // Recurses depth-first so every view in the subtree gets the same activated state.
        view.setActivated(activated);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setActivatedRecursive(group.getChildAt(i), activated);
            }
        }
    }

    /** Centers the indicator under the target, hiding it when there is no target. */
    public final void moveIndicatorTo(View target) {
        if (indicator == null) {
            return;
        }
        if (target == null) {
            indicator.setVisibility(INVISIBLE);
            return;
        }
        // Before the first layout the width is 0, so the requested width from the layout params is
        // used instead.
        int indicatorWidth = indicator.getWidth() > 0
                ? indicator.getWidth()
                : indicator.getLayoutParams().width;
        // Example: target left 200 and width 120, indicator width 40 and left 0, gives 200 + 40 -
        // 0 = 240.
        float targetTranslation = target.getLeft()
                + (target.getWidth() - indicatorWidth) / 2f
                - indicator.getLeft();
        // The first time it is shown, the indicator jumps into place instead of sliding in from a
        // stale position.
        if (indicator.getVisibility() != VISIBLE) {
            indicator.setVisibility(VISIBLE);
            indicator.setTranslationX(targetTranslation);
            return;
        }
        if (!MotionUtils.areAnimationsEnabled(indicator)) {
            indicator.setTranslationX(targetTranslation);
            return;
        }
        // ViewPropertyAnimator starts from the current translation, so a new call mid-slide
        // continues smoothly toward the new target.
        indicator.animate().translationX(targetTranslation)
                .setDuration(240L).setInterpolator(MotionUtils.decelerateInterpolator)
                .start();
    }
}
