/*
 * Serializable base style holding a single color, which defaults to blue.
 */
package chart.style;

import android.graphics.Color;

import java.io.Serializable;

public class ColorStyle implements Serializable {
    public int color;

    public ColorStyle() {
        color = Color.BLUE;
    }
}
