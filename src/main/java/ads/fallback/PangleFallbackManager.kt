/*
 * Records Google ad failures per placement and, when a later show attempt finds its placement
 * recorded, tries a Pangle interstitial or app-open ad instead. onGoogleAdFailed marks the
 * placement and warms up the Pangle SDK. tryFallback then checks the mark, the remote switch and
 * the user's ad-free flags before it requests the ad. The pending set is guarded by this object's
 * monitor. An atomic flag lets only one fallback run at a time, and the completion callback resets
 * both the mark and the flag.
 */
package ads.fallback

import app.pangle.PagHelper
import app.ads.InterstitialAdController
import app.ads.HandleAppOpenAdManager
import app.ads.InterstitialManager
import app.ads.AppOpenAdManagerNotify
import app.ads.AppOpenAdManager
import app.ads.ResultCallback
import app.ads.InterstitialAdLoader
import app.ads.SplashAppOpenAdManager
import android.app.Activity
import android.content.Context
import android.util.Log
import com.briteto.pdfreader.pdfviewer.App
import common.bruno.lib.R
import app.pangle.PagHelper as PangleAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows a Pangle ad for a placement whose Google ad could not be shown.
 */
object PangleFallbackManager {
    private const val TAG = "PangleFillback"

    private val pendingPlacements = EnumSet.noneOf(AdPlacement::class.java)
    /**
     * True while a Pangle request started by tryFallback has not reported back; a second
     * tryFallback then fails its compareAndSet and returns false.
     */
    private val fallbackInProgress = AtomicBoolean(false)

    /**
     * Each placement uses its own manager's timestamp, which is a dismiss time for some placements
     * and a show time for others, but all of them share InterstitialManager.delayMs; the test is
     * strict, so an elapsed time equal to the delay gives false.
     */
    @JvmStatic
    fun isIntervalElapsed(placement: AdPlacement): Boolean {
        val lastShownTime = when (placement) {
            AdPlacement.INTER_SPLASH -> InterstitialAdLoader.lastDismissTime
            AdPlacement.INTER -> InterstitialManager.lastDismissTime
            AdPlacement.INTER_HANDLE -> InterstitialAdController.lastDismissTime
            AdPlacement.OPEN_SPLASH -> SplashAppOpenAdManager.lastShowTime
            AdPlacement.OPEN -> AppOpenAdManager.lastShowTime
            AdPlacement.OPEN_HANDLE -> HandleAppOpenAdManager.lastDismissTime
            AdPlacement.OPEN_HANDLE_NOTIFY -> AppOpenAdManagerNotify.lastShowTime
        }
        return System.currentTimeMillis() - lastShownTime > InterstitialManager.delayMs
    }

    /**
     * The placement is marked before the Activity check, so it stays pending even when this
     * returns early; with an Activity, only SDK initialisation is posted, and no ad is requested
     * here.
     */
    @JvmStatic
    fun onGoogleAdFailed(context: Context, placement: AdPlacement) {
        synchronized(this) { pendingPlacements.add(placement) }
        val activity = context as? Activity ?: return
        val configured = try {
            PagHelper.isFillBackEnabled()
        } catch (t: Throwable) {
            Log.e(TAG, "Cannot read Pangle configuration", t)
            false
        }
        if (configured && canShowAd(activity, placement.format)) {
            try {
                PangleAds.runOnMainThread { PagHelper.initializePangleSdk(activity) }
            } catch (t: Throwable) {
                Log.e(TAG, "Preparing Pangle after Google failure failed", t)
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun clearPending(placement: AdPlacement) {
        pendingPlacements.remove(placement)
    }

    /**
     * Splash and non-splash placements of one format read the same remote-config key, trimmed of
     * surrounding whitespace.
     */
    private fun placementId(placement: AdPlacement): String = when (placement) {
        AdPlacement.INTER_SPLASH -> FirebaseRemoteConfig.getInstance().getString("983690772").trim()
        AdPlacement.INTER, AdPlacement.INTER_HANDLE ->
            FirebaseRemoteConfig.getInstance().getString("983690772").trim()
        AdPlacement.OPEN_SPLASH -> FirebaseRemoteConfig.getInstance().getString("890187378").trim()
        AdPlacement.OPEN, AdPlacement.OPEN_HANDLE, AdPlacement.OPEN_HANDLE_NOTIFY ->
            FirebaseRemoteConfig.getInstance().getString("890187378").trim()
    }

    /**
     * Returns false with no side effects when the placement is not pending, fill-back is off, the
     * ad may not be shown, or another fallback is running; otherwise it returns true and
     * onFinished later gets the outcome, even if starting the request throws.
     */
    @JvmStatic
    fun tryFallback(
        activity: Activity,
        placement: AdPlacement,
        onFinished: ResultCallback?,
    ): Boolean {
        val shouldTry = synchronized(this) { placement in pendingPlacements }
        if (!shouldTry) return false
        val configured = try {
            PagHelper.isFillBackEnabled()
        } catch (t: Throwable) {
            Log.e(TAG, "Cannot read Pangle configuration", t)
            false
        }
        // The compareAndSet comes last so the flag is only taken once every other check has
        // passed; taking it earlier could leave it set with no callback to clear it.
        if (!configured
            || !canShowAd(activity, placement.format)
            || !fallbackInProgress.compareAndSet(false, true)
        ) return false

        Log.d(TAG, "Google unavailable for $placement; trying Pangle")
        // Clears the pending mark and frees the flag before notifying the caller, so onResult may
        // start another fallback.
        val callback: (Boolean) -> Unit = { success ->
            clearPending(placement)
            fallbackInProgress.set(false)
            onFinished?.onResult(success)
        }
        try {
            // PangleAds is an import alias of PagHelper, so both names reach the same helper;
            // initialisation is posted again on each attempt.
            PangleAds.runOnMainThread { PagHelper.initializePangleSdk(activity) }
            when (placement.format) {
                // Splash placements request the ad on the calling thread; the others post the
                // request to the main thread.
                AdType.INTER -> if (placement.splash) {
                    PangleAds.requestInterAd(
                        activity,
                        placementId(placement),
                        ConvertClickListener(placement, 0),
                        callback,
                    )
                } else {
                    // The id and listener are built before posting, so FirebaseRemoteConfig is read on the
                    // calling thread.
                    val placementId = placementId(placement)
                    val listener = ConvertClickListener(placement, 1)
                    PangleAds.runOnMainThread {
                        PangleAds.requestInterAd(
                            activity,
                            placementId,
                            listener,
                            callback,
                        )
                    }
                }

                AdType.APP_OPEN -> if (placement.splash) {
                    PangleAds.requestOpenAd(
                        activity,
                        placementId(placement),
                        ConvertClickListener(placement, 2),
                        callback,
                    )
                } else {
                    val placementId = placementId(placement)
                    val listener = ConvertClickListener(placement, 3)
                    PangleAds.runOnMainThread {
                        PangleAds.requestOpenAd(
                            activity,
                            placementId,
                            listener,
                            callback,
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            Log.e(TAG, "Starting Pangle fill-back failed", t)
            callback(false)
        }
        return true
    }

    /**
     * Refuses a finishing or destroyed activity. Premium equal to 1 or RemoveAd true blocks every
     * format, while RemoveInterAd blocks only interstitials. Any exception counts as not allowed.
     */
    private fun canShowAd(activity: Activity, type: AdType): Boolean {
        if (activity.isFinishing || activity.isDestroyed) return false
        return try {
            val preferences = App.instance.getSharedPreferences(
                App.instance.getString(R.string.app_name),
                Context.MODE_PRIVATE,
            )
            preferences.edit()
            if (preferences.getInt("Premium", 0) == 1 ||
                preferences.getBoolean("RemoveAd", false)
            ) return false
            if (type == AdType.INTER && preferences.getBoolean("RemoveInterAd", false)) return false
            true
        } catch (throwable: Throwable) {
            Log.e(TAG, "Premium check failed", throwable)
            false
        }
    }
}
