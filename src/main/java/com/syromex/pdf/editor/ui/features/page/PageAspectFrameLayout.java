/*
 * Sizes a frame layout to a 3:4 page shape and clips its children to the view's outline. The
 * height is forced to the width times 4/3, so a 300 px width gives exactly 400 px.
 */
package com.syromex.pdf.editor.ui.features.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PageAspectFrameLayout extends FrameLayout {
    public PageAspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }

    @Override
    public final void onMeasure(int wSpec, int hSpec) {
        int w = MeasureSpec.getSize(wSpec);
        // A zero width, as under an unspecified spec, leaves the parent's height spec untouched.
        if (w > 0) {
            // Height follows the width at a 3:4 page aspect.
            int h = Math.round(w * 4f / 3f);
            super.onMeasure(wSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(wSpec, hSpec);
        }
    }
}
