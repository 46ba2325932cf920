/*
 * A Runnable that, when run, calls a banner or native slot view with its stored id; the
 * constructor overload used decides which view type is called.
 */
package com.sysafen.ezteditor.core.ui;

import android.widget.FrameLayout;

public final class DelayedAdRunnable implements Runnable {
    public final FrameLayout view;
    public final int variant;
    public final long slotId;

    /**
     * The native overload takes the view and then the id and sets variant 1; the banner overload
     * takes the id first and sets variant 0.
     */
    public DelayedAdRunnable(NativeAdSlotView view, long requestId) {
        this.variant = 1;
        this.view = view;
        this.slotId = requestId;
    }

    public DelayedAdRunnable(long queueId, BannerAdSlotView view) {
        this.variant = 0;
        this.slotId = queueId;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                BannerAdSlotView.clearLoadingState(slotId, (BannerAdSlotView) view);
                break;
            default:
                NativeAdSlotView.onLoadFailure((NativeAdSlotView) view, slotId);
                break;
        }
    }
}
