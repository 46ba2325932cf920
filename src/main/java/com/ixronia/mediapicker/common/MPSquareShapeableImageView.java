package com.ixronia.mediapicker.common;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

public class MPSquareShapeableImageView extends ShapeableImageView {
    public MPSquareShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with the width spec for both sides to keep the view square.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is dropped. For example, a width of AT_MOST 300px also
        // bounds the height to 300px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
