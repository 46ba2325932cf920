package com.ixronia.mediapicker.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Only the two-argument constructor exists, so the view must be created from XML or with an
 * explicit attribute set.
 */
public class MPSquareImageView extends AppCompatImageView {
    public MPSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with the width spec for both sides to keep the view square.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. For example, a width of EXACTLY 120px gives a 120x120 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
