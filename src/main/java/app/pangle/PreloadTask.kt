/*
 * Preloads one Pangle ad after init reports success, with kind 0 for app-open and any other kind
 * for interstitial. It stops early when ads are blocked, a load of the same kind is in flight, or
 * a ready ad for the same placement is cached. Otherwise it clears the cache, sets the kind's
 * loading flag and calls loadAd with a handler from app.state. This class resets the loading flag
 * only when loadAd throws.
 */
package app.pangle

import android.app.Activity
import android.util.Log
import app.state.OpenAdLoadCallback
import app.state.TaskHolder
import ads.fallback.AdType
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest

class PreloadTask(
    private val activity: Activity,
    private val placementId: String,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(initialized: Boolean) {
        // A false init result skips the preload entirely.
        if (!initialized) return
        if (kind == 0) {
            if (!PagHelper.canShowAd(activity, AdType.APP_OPEN) || PagHelper.mIsOpenLoading) return
            val currentAd = PagHelper.mCurrentOpenAd
            // A ready ad cached for a different placement does not count; it is dropped below and
            // a new one is loaded.
            if (currentAd != null && currentAd.isReady && PagHelper.mCurrentOpenPlacementId == placementId) {
                return
            }
            // The cache stays empty while the new load is in flight.
            PagHelper.mCurrentOpenAd = null
            PagHelper.mCurrentOpenPlacementId = null
            PagHelper.mIsOpenLoading = true
            // Only the app-open request sets a 10000 ms timeout; the interstitial request keeps
            // its defaults.
            val request = PAGAppOpenRequest(activity).apply { setTimeout(10000) }
            try {
                PAGAppOpenAd.loadAd(placementId, request, OpenAdLoadCallback(placementId, activity, 20))
            } catch (t: Throwable) {
                PagHelper.mIsOpenLoading = false
                Log.e("PagHelper", "Preload Open threw", t)
            }
        } else {
            if (!PagHelper.canShowAd(activity, AdType.INTER) || PagHelper.mIsInterLoading) return
            val currentAd = PagHelper.mCurrentInterAd
            if (currentAd != null && currentAd.isReady && PagHelper.mCurrentInterPlacementId == placementId) {
                return
            }
            PagHelper.mCurrentInterAd = null
            PagHelper.mCurrentInterPlacementId = null
            PagHelper.mIsInterLoading = true
            try {
                PAGInterstitialAd.loadAd(
                    placementId,
                    PAGInterstitialRequest(activity),
                    TaskHolder(18, placementId, activity, false)
                )
            } catch (t: Throwable) {
                // Clearing the flag after a throw lets a later preload try again.
                PagHelper.mIsInterLoading = false
                Log.e("PagHelper", "Preload Inter threw", t)
            }
        }
    }
}
