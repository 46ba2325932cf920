/*
 * LinearLayoutManager that turns off predictive item animations and catches any Exception thrown
 * while laying out children, so a failing layout pass ends without rethrowing.
 */
package com.briteto.pdfreader.pdfviewer.v3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager() {
        super((Context) null);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentLinearLayoutManager(int orientation, boolean reverseLayout) {
        super((Context) null, orientation, reverseLayout);
    }

    /**
     * Returning false makes RecyclerView skip the extra pre-layout pass used to animate items
     * moving in from off screen.
     */
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Layout exceptions are swallowed.
        }
    }
}
