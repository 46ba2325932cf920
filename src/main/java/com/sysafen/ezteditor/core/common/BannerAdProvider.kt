package com.sysafen.ezteditor.core.common

import android.app.Activity
import android.view.View

/**
 * Contract for loading and releasing banner ads.
 */
interface BannerAdProvider {
    /**
     * Load the banner of [placement] on [activity].
     *
     * @param activity Activity hosting the banner.
     * @param placement Placement key supplied by the calling feature.
     * @param minDp Width in dp available to the banner.
     * @param onCreated Invoked with the ad view and its height in px once it exists.
     * @param onLoaded Invoked with the ad view and its height in px when the banner has loaded.
     * @param onError Invoked when the banner failed to load; ad-free users get a null cause.
     */
    fun load(
        activity: Activity,
        placement: String,
        minDp: Int,
        onCreated: (View, Int) -> Unit,
        onLoaded: (View, Int) -> Unit,
        onError: (Throwable?) -> Unit,
    ): BannerAdLoad

    /**
     * Destroy a previously loaded [adView]. Does nothing by default.
     */
    fun release(adView: View) = Unit
}
