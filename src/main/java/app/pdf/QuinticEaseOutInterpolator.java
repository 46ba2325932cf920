/*
 * Eases out as 1 + (t − 1)^5: 0 gives 0, 0.5 gives 0.96875, 1 gives 1.
 */
package app.pdf;

import android.animation.TimeInterpolator;

public final class QuinticEaseOutInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        float t = input - 1f;
        return t * t * t * t * t + 1f;
    }
}
