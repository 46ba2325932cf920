/*
 * Lays out a list like LinearLayoutManager but widens the off-screen layout area when its
 * RecyclerView is a zoomable ZoomRecyclerView. The list reference is stored when the list attaches
 * to a window and cleared on detach. calculateExtraLayoutSpace reads that reference to scale the
 * extra space by the current zoom factor.
 */
package com.ixronia.office.renderer.internal.layout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.ZoomRecyclerView;

public class ScaledLinearLayoutManager extends LinearLayoutManager {
    public RecyclerView recyclerView;

    public ScaledLinearLayoutManager(Context context) {
        super(context);
    }

    // When zoomed out, lays out extra items so the shrunken content still fills the view.
    @Override
    public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        RecyclerView recyclerView = this.recyclerView;
        // The check is also false while detached, because the field is then null, so the default
        // extra space applies.
        if (recyclerView instanceof ZoomRecyclerView) {
            float scaleFactor = ((ZoomRecyclerView) recyclerView).getScaleFactor();
            float f;
            int paddingBottom;
            // Orientation 1 is LinearLayoutManager.VERTICAL, which uses height and top and bottom
            // padding; horizontal lists use width and left and right padding.
            if (getOrientation() == 1) {
                f = (1.0f - scaleFactor) * this.recyclerView.getHeight() - getPaddingTop();
                paddingBottom = getPaddingBottom();
            } else {
                f = (1.0f - scaleFactor) * this.recyclerView.getWidth() - getPaddingLeft();
                paddingBottom = getPaddingRight();
            }
            // Example: vertical, scale 0.5, height 1000px, top and bottom padding 20px gives 500 -
            // 20 - 20 = 460px extra at both ends.
            int i = (int) (f - ((float) paddingBottom));
            // Index 0 is the extra space before the visible items and index 1 the space after
            // them, per the LinearLayoutManager contract.
            extraLayoutSpace[1] = i;
            extraLayoutSpace[0] = i;
            return;
        }
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
    }

    @Override
    public final void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
    }

    @Override
    public final void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = null;
    }
}
