/*
 * Shows an EditText with a rounded, optionally bordered background built from four styled
 * attributes read in the constructor. Each setter stores its value and calls refreshBackground,
 * which rebuilds the whole drawable from all four fields.
 */
package com.dorritec.richtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class RichEditText extends EditText {

    public float radius = 0;
    public int borderWidth = 0, borderColor = 0, backgroundColor = 0;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, RichViewStyleable.attrs, 0, 0);

        // Indices 0 to 3 are positions in RichViewStyleable.attrs; an absent attribute keeps the
        // field default of 0, which means a transparent fill and no border.
        this.radius = typedArray.getDimension(3, radius);
        this.borderColor = typedArray.getColor(1, borderColor);
        this.borderWidth = (int) typedArray.getDimension(2, borderWidth);
        this.backgroundColor = typedArray.getColor(0, backgroundColor);
        typedArray.recycle();

        // Padding is read before the background is replaced, then widened by 10 px left and right
        // and cut by 5 px top and bottom, so left 20, top 12 becomes 30 and 7.
        int left = getPaddingLeft(), right = getPaddingRight(), bottom = getPaddingBottom(), top = getPaddingTop();
        refreshBackground();
        setPadding(left + 10, top - 5, right + 10, bottom - 5);
    }

    public final void refreshBackground() {
        // The radius is truncated to whole pixels, so 2.7 draws as 2.
        int bc = backgroundColor, bw = borderWidth, brc = borderColor, r = (int) radius;

        // drawable
        GradientDrawable o = new GradientDrawable();
        o.setCornerRadius(r);
        o.setColor(bc);
        // A zero or negative width draws no stroke.
        if (bw > 0) o.setStroke(bw, brc);

        // background
        StateListDrawable x = new StateListDrawable();
        // An empty state set matches every view state, so the same drawable shows whether focused,
        // pressed or idle.
        x.addState(new int[]{}, o);
        setBackground(x);
    }

    public float getRadius() {
        return radius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setRadius(float radius) {
        this.radius = radius;

        refreshBackground();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;

        refreshBackground();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;

        refreshBackground();
    }

    /**
     * The colour becomes the fill of the rounded drawable instead of a plain background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;

        refreshBackground();
    }
}
