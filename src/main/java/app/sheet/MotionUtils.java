package app.sheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

/** Shared motion curves and animation helpers. */
public abstract class MotionUtils {

    /** Decelerating curve for entrances and the selection indicator. */
    public static final PathInterpolator decelerateInterpolator =
            new PathInterpolator(0.22f, 1f, 0.36f, 1f);

    /** Standard ease-in-out curve. */
    public static final PathInterpolator standardInterpolator =
            new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    /** Converts a density-independent offset to rendered pixels. */
    public static float scaleToPixels(View view, float dp) {
        // The result is not rounded; 10dp at density 2.625 is 26.25 pixels.
        return dp * view.getResources().getDisplayMetrics().density;
    }

    /** Reports whether framework animators should be executed. */
    public static boolean areAnimationsEnabled(View anchor) {
        // A null anchor counts as disabled. ValueAnimator.areAnimatorsEnabled is false when the
        // system animator duration scale is 0.
        return anchor != null && ValueAnimator.areAnimatorsEnabled();
    }

    /** Shows the view, fading it in while sliding it up by 10dp. */
    public static void animateIn(View panel) {
        if (panel == null) {
            return;
        }
        panel.setVisibility(View.VISIBLE);
        // The start state is set first, so the view never shows at full opacity before the fade.
        panel.setAlpha(0f);
        panel.setTranslationY(scaleToPixels(panel, 10f));
        // Without animators, the view jumps straight to its final state.
        if (!areAnimationsEnabled(panel)) {
            panel.setAlpha(1f);
            panel.setTranslationY(0f);
            return;
        }
        panel.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(240L)
                .setInterpolator(decelerateInterpolator)
                .start();
    }
}
