/*
 * Receives an ad load error as a Kotlin one-argument function and passes it, with the stored slot
 * id, to the banner or native slot view.
 */
package com.sysafen.ezteditor.core.ui;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

public final class AdErrorHandler implements Function1 {
    public final FrameLayout view;
    public final int variant;
    public final long slotId;

    public AdErrorHandler(FrameLayout view, long requestId, int variant) {
        this.variant = variant;
        this.view = view;
        this.slotId = requestId;
    }

    @Override
    public final Object invoke(Object error) {
        // The argument must be a Throwable. Variant 0 returns the banner call's result, and any
        // other variant returns Unit.
        switch (variant) {
            case 0:
                return BannerAdSlotView.postLoadFailure((BannerAdSlotView) view, slotId, (Throwable) error);
            default:
                NativeAdSlotView.onLoadError((NativeAdSlotView) view, slotId, (Throwable) error);
                return kotlin.Unit.INSTANCE;
        }
    }
}
