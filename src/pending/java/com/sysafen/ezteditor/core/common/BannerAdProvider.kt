package com.sysafen.ezteditor.core.common

import android.app.Activity
import android.view.View

/**
 * Contract for loading and releasing banner ads.
 */
interface BannerAdProvider {
    /**
     * Load a banner for [adUnitId] on [activity].
     *
     * @param activity Activity hosting the banner.
     * @param adUnitId Ad unit id supplied by the calling feature.
     * @param adSize Backend-dependent ad size.
     * @param onSuccess Invoked when the banner has loaded.
     * @param onFailure Invoked when the banner failed to load.
     * @param onClose Close-affordance callback.
     */
    fun load(
        activity: Activity,
        adUnitId: String,
        adSize: Int,
        onSuccess: (Any?, Any?) -> Unit,
        onFailure: (Any?, Any?) -> Unit,
        onClose: (Any?) -> Unit,
    ): BannerAdLoad

    /**
     * Destroy a previously loaded [adView]. Does nothing by default.
     */
    fun release(adView: View) = Unit
}
