/*
 * Gives a LinearLayout the same rounded, optionally bordered background as RichEditText, read from
 * the same attribute indices. The background is built only in the constructor, so assigning the
 * public fields later leaves it unchanged.
 */
package com.dorritec.richtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RichView extends LinearLayout {

    public float radius = 0;
    public int borderWidth = 0, borderColor = 0, backgroundColor = 0;

    public RichView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, RichViewStyleable.attrs, 0, 0);

        this.radius = typedArray.getDimension(3, radius);
        this.borderColor = typedArray.getColor(1, borderColor);
        this.borderWidth = (int) typedArray.getDimension(2, borderWidth);
        this.backgroundColor = typedArray.getColor(0, backgroundColor);
        typedArray.recycle();

        // The radius is truncated to an int, the stroke appears only for a width above 0, and the
        // empty state set covers every state.
        int bc = backgroundColor, bw = borderWidth, brc = borderColor, r = (int) radius;

        // drawable
        GradientDrawable o = new GradientDrawable();
        o.setCornerRadius(r);
        o.setColor(bc);
        if (bw > 0) o.setStroke(bw, brc);

        // background
        StateListDrawable x = new StateListDrawable();
        x.addState(new int[]{}, o);
        setBackground(x);
    }
}
