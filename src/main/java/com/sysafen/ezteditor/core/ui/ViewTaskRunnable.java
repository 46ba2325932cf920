/*
 * Calls one static view method on the stored group when run; the group's concrete type must match
 * variant, or the cast throws ClassCastException.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.ViewGroup;

// Posted task running one view callback, picked by variant.
public final class ViewTaskRunnable implements Runnable {
    public final ViewGroup group;
    public final int variant;

    public ViewTaskRunnable(ViewGroup group, int variant) {
        this.group = group;
        this.variant = variant;
    }

    @Override
    public final void run() {
        // Variant 0 expects a FindReplaceBar, 1 a MissingFontBannerView, and anything else a
        // NativeAdSlotView.
        switch (variant) {
            case 0: FindReplaceBar.showKeyboard((FindReplaceBar) group); break;
            case 1: MissingFontBannerView.announceContent((MissingFontBannerView) group); break;
            default: NativeAdSlotView.dispatchMetricsChanged((NativeAdSlotView) group); break;
        }
    }
}
