/*
 * Carries a slot view, a slot id and an ad provider into a two-argument Kotlin callback that
 * receives an ad View and an integer code.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.View;

import com.sysafen.ezteditor.core.common.BannerAdProvider;

import kotlin.jvm.functions.Function2;

public final class BannerViewCallback implements Function2 {
    public final int variant;
    public final BannerAdSlotView slotView;
    public final long slotId;
    public final BannerAdProvider provider;

    /**
     * The constructor overload sets the variant: passing the id first gives variant 0, and passing
     * the view first (the overload below) gives variant 1.
     */
    public BannerViewCallback(long requestId, BannerAdSlotView view, BannerAdProvider provider) {
        this.variant = 0;
        this.slotId = requestId;
        this.slotView = view;
        this.provider = provider;
    }

    public BannerViewCallback(BannerAdSlotView view, long requestId, BannerAdProvider provider) {
        this.variant = 1;
        this.slotView = view;
        this.slotId = requestId;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object adView, Object code) {
        // The code is unboxed from an Integer, so a null code throws NullPointerException. Variant
        // 0 returns Unit, and variant 1 returns the post call's result.
        switch (variant) {
            case 0:
                BannerAdSlotView.handleIncomingAd(slotId, slotView, provider, (View) adView, ((Integer) code).intValue());
                return kotlin.Unit.INSTANCE;
            default:
                return BannerAdSlotView.postIncomingAd(slotId, slotView, provider, (View) adView, ((Integer) code).intValue());
        }
    }
}
