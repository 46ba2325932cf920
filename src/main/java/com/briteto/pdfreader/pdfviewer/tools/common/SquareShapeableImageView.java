package com.briteto.pdfreader.pdfviewer.tools.common;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Image view whose height always follows its measured width, because the height spec is ignored.
 */
public class SquareShapeableImageView extends ShapeableImageView {
    public SquareShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    // Uses the width spec for both dimensions to keep the view square.
    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, widthSpec);
    }
}
