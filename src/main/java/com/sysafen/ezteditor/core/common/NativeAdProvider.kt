package com.sysafen.ezteditor.core.common

import android.view.View

/** Loader contract for a native ad. */
interface NativeAdProvider {
    /**
     * Loads the ad of [placement]. The ad view arrives through onLoaded; failures, and ad-free
     * users with a null cause, arrive through onError.
     */
    fun load(placement: String, onLoaded: (View?) -> Unit, onError: (Throwable?) -> Unit): NativeAdLoad

    /**
     * Releases resources held by an ad view; does nothing by default.
     */
    fun release(adView: View) {}
}
