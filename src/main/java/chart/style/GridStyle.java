/*
 * Grid defaults: a translucent blue (alpha 125 of 255), stroke width 6 and radius 3.
 */
package chart.style;

import android.graphics.Color;

public final class GridStyle extends ColorStyle {
    public int strokeWidth;
    public final float radius;

    public GridStyle() {
        color = Color.argb(125, 0, 0, 200);
        strokeWidth = 6;
        radius = 3.0f;
    }
}
