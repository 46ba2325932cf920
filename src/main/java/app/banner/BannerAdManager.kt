/*
 * Loads adaptive AdMob banners for an activity and tracks each one in an identity map keyed by its
 * AdView, so release and cancellation find the entry for that exact view. load registers a
 * preference listener on first use and skips loading for premium users or a dying activity.
 * Otherwise it sizes the banner, reports it through onCreated, and starts the request with the
 * entry as ad listener. notifyIfReady fires the finished callback once every tracked entry has
 * loaded, and cancelAll unregisters the listener and cancels every entry.
 */
package app.banner

import android.app.Activity
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.sysafen.ezteditor.core.common.BannerAdLoad
import com.sysafen.ezteditor.core.common.BannerAdProvider
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import app.instrument.InstrumentUtils
import app.revenue.AdRevenueHandler
import mu.bruno.lib.R
import java.util.ArrayList
import java.util.IdentityHashMap

class BannerAdManager(
    val showAds: Boolean,
    val activity: Activity,
) : BannerAdProvider {

    /**
     * Starts true when ads are off, so in that case this flag does not hold back notifyIfReady.
     */
    var ready: Boolean = !showAds
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keys are compared by reference, so two views that are equal by equals() still get separate
     * entries.
     */
    val activeSlots = IdentityHashMap<View, BannerAdEntry>()

    val prefsListener = BannerPrefsListener(this, 0)
    var hidden: Boolean = false
    var prefs: SharedPreferences? = null
    var callbackSent: Boolean = false
    var onFinished: (() -> Unit)? = null

    /**
     * Premium means the int 1 under "Premium" or true under "RemoveAd"; any exception while
     * reading counts as not premium.
     */
    fun isPremium(): Boolean = runCatching {
        val context = activity.applicationContext
        val prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0)
        prefs.edit()
        prefs.getInt("Premium", 0) == 1 || prefs.getBoolean("RemoveAd", false)
    }.getOrDefault(false)

    fun cancelAll() {
        val listener = prefsListener
        prefs?.unregisterOnSharedPreferenceChangeListener(listener)
        prefs = null
        onFinished = null
        // Iterates over a snapshot and then clears the map, so no entry stays tracked after
        // cancelAll.
        for (entry in activeSlots.values.toList()) {
            entry.cancel()
        }
        activeSlots.clear()
    }

    // Fires the finished callback once, when every banner has loaded and none was cancelled
    fun notifyIfReady() {
        if (!ready || callbackSent) return
        val entries = activeSlots.values.toList()
        // With no tracked banners the callback never fires, so it cannot run before any banner has
        // been requested.
        if (entries.isEmpty()) return
        for (entry in entries) {
            if (entry.finished || !entry.loaded) return
        }
        onFinished?.let {
            // callbackSent is set before the call, so a call back into notifyIfReady from the
            // callback returns early.
            callbackSent = true
            it.invoke()
        }
    }

    override fun load(
        activity: Activity,
        placement: String,
        minDp: Int,
        onCreated: (View, Int) -> Unit,
        onLoaded: (View, Int) -> Unit,
        onError: (Throwable?) -> Unit,
    ): BannerAdLoad {
        val registered = prefs
        val host = this.activity
        // Only a load with no registered prefs adds the listener; cancelAll sets prefs to null, so
        // a later load registers it again.
        if (registered == null) {
            val prefs = host.applicationContext
                .getSharedPreferences(host.getString(R.string.app_name), 0)
            prefs.registerOnSharedPreferenceChangeListener(prefsListener)
            this.prefs = prefs
        }
        if (!isPremium() && !host.isFinishing && !host.isChangingConfigurations &&
            !host.isDestroyed
        ) {
            val adView = AdView(activity)
            adView.adUnitId = InstrumentUtils.getBannerAdUnitId()
            // 4 is View.INVISIBLE and 0 is View.VISIBLE; a banner created while hidden keeps its
            // layout space.
            adView.visibility = if (hidden) 4 else 0
            adView.setAdSize(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    if (minDp < 1) 1 else minDp,
                )
            )
            val entry = BannerAdEntry(
                this,
                activity,
                placement,
                adView,
                onLoaded,
                onError,
            )
            activeSlots[adView] = entry

            val adSize = adView.getAdSize()
            val height = if (adSize != null) {
                adSize.getHeightInPixels(activity)
            } else {
                (60 * activity.resources.displayMetrics.density + 0.5f).toInt()
            }
            // The reported height is at least 60 dp in pixels, rounded: at density 2.75, 60 * 2.75
            // + 0.5 = 165.5 truncates to 165, so a 150 px banner is reported as 165.
            val minHeight = (60 * activity.resources.displayMetrics.density + 0.5f).toInt()
            onCreated.invoke(adView, if (height < minHeight) minHeight else height)
            // If the entry is already finished when onCreated returns, no listeners are attached
            // and no request is made.
            if (entry.finished) {
                return entry
            }

            adView.setOnPaidEventListener(AdRevenueHandler(4))
            adView.setAdListener(entry)
            adView.loadAd(AdRequest.Builder().build())
            return entry
        }

        // Premium users and activities that are finishing, changing configuration or destroyed get
        // onError(null) and the NONE load.
        onError.invoke(null)
        return BannerAdLoad.COMPANION.getNONE()
    }

    override fun release(adView: View) {
        // A tracked view is cancelled through its entry; an untracked AdView is destroyed
        // directly, and any exception from destroy is ignored.
        val entry = activeSlots.remove(adView)
        if (entry != null) {
            entry.cancel()
            return
        }
        if (adView !is AdView) return
        runCatching { adView.destroy() }
    }

    companion object {
        /**
         * Walks depth-first and adds every BannerAdSlotView under view, view itself included; a
         * slot that is also a ViewGroup is searched as well.
         */
        fun collectSlots(view: View, list: ArrayList<View>) {
            if (view is BannerAdSlotView) {
                list.add(view)
            }
            if (view is ViewGroup) {
                val count = view.childCount
                var i = 0
                while (i < count) {
                    collectSlots(view.getChildAt(i), list)
                    i++
                }
            }
        }
    }
}
