/*
 * Serializable bundle of text and line drawing defaults for the chart styles, with every field set
 * in the constructor. Some values are final and fixed here, such as the font name, the scale
 * factors and the dash pattern. The rest stay public and mutable so callers can adjust them.
 */
package chart.style;

import app.internal.ActivityRef;

import android.graphics.Color;
import android.graphics.Typeface;

import com.facebook.internal.IntHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class TextStyle implements Serializable {
    /**
     * Created once when the class loads. fontName keeps only this typeface's toString text, not
     * the typeface itself.
     */
    public final static Typeface DEFAULT_TYPEFACE = Typeface.create(Typeface.SERIF, Typeface.NORMAL);

    public ActivityRef shadow;
    public final boolean enabled;
    public boolean bold;
    public final String fontName;
    public float lineWidth;
    public String label;
    public float fontSize;
    public final boolean filled;
    public final boolean visible;
    public IntHolder fill;
    public int color;
    public final boolean shown;
    public boolean hidden;
    public int borderColor;
    public boolean rotated;
    public float markerSize;
    public final float scaleX;
    public final float scaleY;
    public float labelSize;
    public final ArrayList items;
    public final double[] dashPattern;
    public boolean smooth;

    public TextStyle(){

        enabled = true;

        /** Defaults: */

        fontSize = 12.0f;
        fontName = TextStyle.DEFAULT_TYPEFACE.toString();
        fill = null;
        shadow = null;

        lineWidth = 15f;
        label = "";

        labelSize = 12.0f;
        visible = true;
        rotated = false;
        bold = true;
        filled = true;
        hidden = false;

        smooth = true;
        color = Color.BLACK;
        shown = true;

        borderColor = Color.BLACK;
        items = new ArrayList();
        // The reference is final, but the four values in the array can still be changed by anyone
        // holding it.
        dashPattern = new double[]{0.1d, 0.05d, 0.1d, 0.05d};

        markerSize = 10f;
        scaleY = 1.0f;
        scaleX = 1.0f;
    }
}
