/*
 * Holds process-wide Pangle state and the show pipeline. requestOpenAd and requestInterAd wrap the
 * caller's lifecycle in a DispatchHolder and post an AdLoadTask. A loaded ad reaches showOpenAd or
 * showInterAd, which check the session, the caller, premium flags and FillBackState before
 * showing. Each show ends once in onOpenAdFinished or onInterAdFinished, which clear the
 * FillBackState show marker, settle the session and may post a preload. Init state and its queued
 * callbacks are shared between onInitResult and whenInitialized; the var fields carry no
 * synchronization.
 */
package app.pangle

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.briteto.pdfreader.pdfviewer.App
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import mu.bruno.lib.R
import ads.fallback.AdType
import ads.fallback.FillBackState
import config.isPangleFillBackConfigured
import app.dispatch.DispatchHolder
import com.sysafen.ezteditor.ThunkDispatcher

object PagHelper {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * onInitResult acts only while this is INITIALIZING, and it leaves it at READY or FAILED.
     */
    var initState = InitState.NOT_STARTED
    var initRetries = 0
    /**
     * Filled by whenInitialized during INITIALIZING and drained once by onInitResult with the
     * result.
     */
    val initCallbacks = ArrayList<(Boolean) -> Unit>()
    /**
     * A pending runnable on mainHandler; onInitResult removes it so it cannot fire after a result
     * has arrived.
     */
    var initTimeout: Runnable? = null
    @JvmField
    var mCurrentInterAd: PAGInterstitialAd? = null
    @JvmField
    var mCurrentOpenAd: PAGAppOpenAd? = null
    @JvmField
    var mCurrentInterPlacementId: String? = null
    @JvmField
    var mCurrentOpenPlacementId: String? = null
    @JvmField
    var mIsInterLoading = false
    @JvmField
    var mIsOpenLoading = false
    /**
     * Lets isFillBackEnabled log its warning only once per process.
     */
    var fillBackWarned = false

    fun trackRevenue(info: PAGAdEcpmInfo) {
        try {
            // Revenue arrives as a string. A missing or unparsable amount, or a blank currency,
            // drops the report without logging.
            val amount = info.revenue?.toDoubleOrNull() ?: return
            val currency = info.currency?.takeUnless { it.isBlank() } ?: return
            // Accumulated in millionths: a revenue of 0.0025 adds 2500.0.
            App.accumulateAdRevenue(amount * 1_000_000.0, currency)

            AdjustAdRevenue("publisher_sdk").apply {
                setRevenue(amount, currency)
                // Network and placement are attached only when non-blank.
                info.adnName?.let { network -> if (!network.isBlank()) setAdRevenueNetwork(network) }
                info.placement?.let { placement -> if (!placement.isBlank()) setAdRevenuePlacement(placement) }
            }.also(Adjust::trackAdRevenue)
        } catch (error: Throwable) {
            Log.e("PagHelper", "Track Pangle revenue failed", error)
        }
    }

    @JvmStatic
    fun canShowAd(activity: Activity, type: AdType): Boolean {
        // A finishing or destroyed activity is refused before any preference is read.
        if (activity.isFinishing || activity.isDestroyed) return false
        return try {
            val prefs = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), Context.MODE_PRIVATE)
            prefs.edit()
            // Premium set to 1 or RemoveAd blocks every type, while RemoveInterAd blocks only
            // INTER. With only RemoveInterAd set, APP_OPEN is still allowed.
            val isPremium = prefs.getInt("Premium", 0) == 1 || prefs.getBoolean("RemoveAd", false)
            !isPremium && (type != AdType.INTER || !prefs.getBoolean("RemoveInterAd", false))
        } catch (error: Throwable) {
            Log.e("PagHelper", "Premium check failed", error)
            // A failure while reading preferences counts as not allowed.
            false
        }
    }

    fun showOpenAd(
        activity: Activity,
        ad: PAGAppOpenAd,
        placementId: String,
        fillBack: Boolean,
        callback: () -> Boolean,
        session: DispatchHolder,
    ) {
        // The checks short-circuit in order. callback() is skipped once the session flag is set,
        // and FillBackState.tryStartShow is reached only after every other check passes. Any
        // refusal settles the session with false.
        if ((session.second as AtomicBoolean).get() || !callback() || !canShowAd(activity, AdType.APP_OPEN) || !FillBackState.tryStartShow()) {
            session.scheduleOnce(false)
            return
        }

        // Fresh flags for each show are shared with OpenAdCallback, so a dismissal, a show failure
        // and a thrown show cannot all settle the session.
        val finished = AtomicBoolean(false)
        val shown = AtomicBoolean(false)
        ad.setAdInteractionCallback(OpenAdCallback(shown, finished, session, fillBack, activity, placementId))

        try {
            ad.show(activity)
        } catch (error: Throwable) {
            Log.e("PagHelper", "Show Open threw", error)
            // A throwing show ends through the same finish path with success false.
            onOpenAdFinished(finished, shown, session, fillBack, activity, placementId, false)
        }
    }

    fun onOpenAdFinished(
        finished: AtomicBoolean,
        shown: AtomicBoolean,
        session: DispatchHolder,
        fillBack: Boolean,
        activity: Activity,
        placementId: String,
        success: Boolean,
    ) {
        // Only the first caller passes; any later dismiss or failure for the same show returns
        // here.
        if (!finished.compareAndSet(false, true)) return
        // The show marker and its start time are reset together while holding the FillBackState
        // lock.
        synchronized(FillBackState) {
            FillBackState.isShowing = false
            FillBackState.showStartedAt = 0L
        }
        // The event depends on shown alone, so a dismissal after a show logs it, while a show
        // failure logs it only if onAdShowed came first.
        if (shown.get()) App.logEvent("pangle_fillback_shown")
        session.scheduleOnce(success)
        // After the session is settled, a fill-back placement is preloaded again as kind 0, if ads
        // are still allowed for this activity.
        if (fillBack && canShowAd(activity, AdType.APP_OPEN)) {
            runOnMainThread(AdPreloadTask(activity, placementId, 0))
        }
    }

    fun showInterAd(
        activity: Activity,
        ad: PAGInterstitialAd,
        placementId: String,
        fillBack: Boolean,
        callback: () -> Boolean,
        session: DispatchHolder,
    ) {
        // Same gate as showOpenAd, but the premium check uses the INTER rule, so RemoveInterAd
        // also refuses here.
        if ((session.second as AtomicBoolean).get() || !callback() || !canShowAd(activity, AdType.INTER) || !FillBackState.tryStartShow()) {
            session.scheduleOnce(false)
            return
        }

        val finished = AtomicBoolean(false)
        val shown = AtomicBoolean(false)
        ad.setAdInteractionCallback(InterAdCallback(shown, finished, session, fillBack, activity, placementId))

        try {
            ad.show(activity)
        } catch (error: Throwable) {
            Log.e("PagHelper", "Show Inter threw", error)
            onInterAdFinished(finished, shown, session, fillBack, activity, placementId, false)
        }
    }

    fun onInterAdFinished(
        finished: AtomicBoolean,
        shown: AtomicBoolean,
        session: DispatchHolder,
        fillBack: Boolean,
        activity: Activity,
        placementId: String,
        success: Boolean,
    ) {
        // Mirrors onOpenAdFinished, and preloads kind 1 for a fill-back interstitial.
        if (!finished.compareAndSet(false, true)) return
        synchronized(FillBackState) {
            FillBackState.isShowing = false
            FillBackState.showStartedAt = 0L
        }
        if (shown.get()) App.logEvent("pangle_fillback_shown")
        session.scheduleOnce(success)
        if (fillBack && canShowAd(activity, AdType.INTER)) {
            runOnMainThread(AdPreloadTask(activity, placementId, 1))
        }
    }

    @JvmStatic
    fun onInitResult(message: String?, success: Boolean) {
        // Results that arrive before init started, or after the first result, are ignored.
        if (initState != InitState.INITIALIZING) return
        initTimeout?.let(mainHandler::removeCallbacks)
        initTimeout = null
        initState = if (success) InitState.READY else InitState.FAILED
        if (!success) {
            message?.let { Log.e("PagHelper", it) }
            App.logEvent("pangle_init_failed")
        }
        // Copying and clearing first leaves the queue empty before any queued callback runs.
        val pending = initCallbacks.toMutableList()
        initCallbacks.clear()
        pending.forEach { it(success) }
    }

    // True when the 1-based position in the flag string holds '1'
    fun isIdFlagOn(index: Int, ids: String): Boolean =
        ids.length >= index && ids[index - 1] == '1'

    @JvmStatic
    fun isFillBackEnabled(): Boolean {
        // A configured fill-back returns true without ever touching the warning flag.
        if (isPangleFillBackConfigured()) return true
        if (!fillBackWarned) {
            fillBackWarned = true
            Log.w("PagHelper", "Pangle fill-back disabled or ids are incomplete")
        }
        return false
    }

    /**
     * Derives the ad consent while init has not started, then starts the SDK init on the main
     * thread (ThunkDispatcher cases 19 and 20).
     */
    fun initializePangleSdk(activity: Activity) {
        ThunkDispatcher(activity, 19).invoke()
    }

    fun requestOpenAd(
        activity: Activity,
        placementId: String,
        callback: () -> Boolean,
        lifecycle: (Boolean) -> Unit,
    ) {
        // Each request gets its own holder around the caller's lifecycle; kind 0 selects app-open
        // in the load task.
        val holder = DispatchHolder(lifecycle)
        runOnMainThread(AdLoadTask(activity, holder, placementId, callback, 0))
    }

    fun requestInterAd(
        activity: Activity,
        placementId: String,
        callback: () -> Boolean,
        lifecycle: (Boolean) -> Unit,
    ) {
        // Same as requestOpenAd, with kind 1 for an interstitial.
        val holder = DispatchHolder(lifecycle)
        runOnMainThread(AdLoadTask(activity, holder, placementId, callback, 1))
    }

    @JvmStatic
    fun runOnMainThread(action: () -> Any?) {
        // On the main thread the action runs synchronously before this returns; on any other
        // thread it is queued on mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
            return
        }
        mainHandler.post { action() }
    }

    @JvmStatic
    fun whenInitialized(callback: (Boolean) -> Unit) {
        // NOT_STARTED and FAILED both answer false at once; only INITIALIZING defers the callback.
        when (initState) {
            InitState.READY -> callback(true)
            InitState.INITIALIZING -> initCallbacks.add(callback)
            InitState.NOT_STARTED,
            InitState.FAILED -> callback(false)
        }
    }
}
