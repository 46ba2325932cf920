/*
 * The kind set at construction picks which of two calls runs and how owner, second and third are
 * cast. The timestamp goes through as a primitive long in both branches, with no cast.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.View;

import com.sysafen.ezteditor.core.common.NativeAdProvider;
import com.vungle.ads.internal.protos.Sdk$SDKMetric;

/**
 * Runnable that forwards its captured values either to the native ad slot or to
 * the Vungle metric reporter.
 */
public final class NativeAdRunnable implements Runnable {
    public NativeAdRunnable(Object owner, long timestamp, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.timestamp = timestamp;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            // The locals shadow the fields inside each case, so the call below uses the cast
            // types. A stored value of the wrong type throws ClassCastException only when the
            // runnable runs.
            NativeAdSlotView owner = (NativeAdSlotView) this.owner;
            NativeAdProvider second = (NativeAdProvider) this.second;
            View third = (View) this.third;
            NativeAdSlotView.onAdLoaded(owner, timestamp, second, third);
            break;
        }
        // Any kind other than 0 lands here. Owner, second and third are cast to the types this
        // call takes and passed in the same order as in case 0.
        default: {
            Sdk$SDKMetric.b owner = (Sdk$SDKMetric.b) this.owner;
            com.vungle.ads.internal.util.k_2 second = (com.vungle.ads.internal.util.k_2) this.second;
            String third = (String) this.third;
            com.vungle.ads.o_2.c(owner, timestamp, second, third);
            break;
        }
        }
    }

    public final int kind;
    public final Object owner;
    public final long timestamp;
    public final Object second;
    public final Object third;
}
