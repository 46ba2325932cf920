package com.sysafen.ezteditor.core.common

import android.view.View

/** Loader contract for a native ad. */
interface NativeAdProvider {
    /**
     * The ad arrives untyped as Any; failures arrive through onFailed.
     */
    fun load(adUnitId: String, onLoaded: (Any) -> Unit, onFailed: (Exception) -> Unit): NativeAdLoad

    /**
     * Releases resources held by an ad view; does nothing by default.
     */
    fun release(adView: View) {}
}
