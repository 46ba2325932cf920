package com.google.android.material.datepicker;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list decoration (not part of Material) that draws nothing itself: each time the list
 * draws (kinds 1 and 2, the fast scrollers), it runs its callback first, so an overlay can follow
 * the list's current layout.
 */
public final class DrawCallbackDecoration extends RecyclerView.ItemDecoration {

    public final Runnable callback;
    public final int kind;

    public DrawCallbackDecoration(Runnable callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        callback.run();
    }
}
