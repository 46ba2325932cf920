/*
 * Shows one native ad in a FrameLayout placed at the bottom of an activity's content view.
 * resume() starts loading, and loadAd() hands the layout to NativeAdLoader. onAdSkipped() marks
 * the ad attached, and showAdIfFocused() makes it visible once the window has focus. A refresh
 * task on the main-thread handler reloads and reschedules itself; pause() keeps the part of its
 * delay not yet used. The boolean fields are state that every entry point reads. destroy() removes
 * the layout and the focus listener, and after it the load, show and refresh methods return early.
 */
package ads.fallback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.ads.AdLoadCallback
import app.ads.NativeAdLoader
import app.callbacks.CallbackHub
import base.BaseActivity
import com.briteto.pdfreader.pdfviewer.App
import mu.bruno.lib.R

class NativeAdHolder(
    val activity: android.app.Activity,
    val inline: Boolean,
    val onShown: Runnable,
    val onHidden: Runnable
) : AdLoadCallback {
    val handler = Handler(Looper.getMainLooper())
    val adLayout: FrameLayout
    val decorView: View = activity.window.decorView
    var firstLoad = true
    /**
     * Added to the decor view's tree observer in init and removed in destroy().
     */
    val focusListener = ActivityRef(this)
    /**
     * An inline holder starts with refresh off and turns it on only when onScrolled sees the list
     * near its end.
     */
    var refreshEnabled = !inline
    var refreshDelay = 35_000L
    /**
     * Action 0 of AdTaskRunner: it reloads and reschedules while the holder is live and resumed.
     */
    val refreshTask = AdTaskRunner(this, 0)
    var adLoaded = false
    var loading = false
    var resumed = false

    var attached = false
    var destroyed = false
    var shown = false
    var mediaVisible = false
    var rendering = false
    var waitingForFocus = false
    var pauseTime = 0L
    var loadStartTime = 0L

    init {
        adLayout = FrameLayout(activity).apply {
            visibility = View.GONE
            elevation = 5f * resources.displayMetrics.density
        }
        // Full width, wrap content, pinned to the bottom of the content view
        activity.findViewById<FrameLayout>(android.R.id.content)?.addView(
            adLayout,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        decorView.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
        // An inline holder starts loading at construction; the others wait for resume().
        if (inline) loadAd()
    }

    fun isPremiumUser(): Boolean {
        return runCatching {
            val prefs = activity.applicationContext.getSharedPreferences(
                activity.applicationContext.getString(R.string.app_name),
                Context.MODE_PRIVATE
            )
            prefs.edit()
            // The user counts as premium when the stored int is 1 or RemoveAd is true; any failure
            // reading the preferences counts as not premium.
            prefs.getInt("Premium", 0) == 1 || prefs.getBoolean("RemoveAd", false)
        }.getOrElse { false }
    }

    fun showNativeCard() {
        if (destroyed || !mediaVisible) return
        if (inline && rendering) return
        adLayout.run {
            try {
                val card = findViewById<CardView>(com.briteto.pdfreader.pdfviewer.R.id.media_card)
                val ivHide = findViewById<ImageView>(com.briteto.pdfreader.pdfviewer.R.id.iv_hide)
                // A missing view throws here when its visibility is set; the exception is printed
                // and the visibility already set is kept.
                visibility = View.VISIBLE
                card.visibility = View.GONE
                ivHide.visibility = View.GONE
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    fun destroy() {
        // Setting the flag first makes destroy() run only once and stops an already posted refresh
        // from loading.
        if (destroyed) return
        destroyed = true
        resumed = false
        handler.removeCallbacks(refreshTask)
        // Removing a listener from a dead ViewTreeObserver throws, hence the isAlive check.
        if (decorView.viewTreeObserver.isAlive)
            decorView.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
        waitingForFocus = false; attached = false
        adLayout.run { removeAllViews(); (parent as? FrameLayout)?.removeView(this) }
    }

    fun pause() {
        resumed = false
        if (pauseTime != 0L) {
            // Keep only the part of the refresh delay that has not elapsed yet
            val elapsed = SystemClock.elapsedRealtime() - pauseTime
            refreshDelay = (refreshDelay - elapsed).coerceAtLeast(0)
            pauseTime = 0L
        }
        handler.removeCallbacks(refreshTask)
    }

    fun onScrolled(lastVisible: Int, total: Int) {
        if (destroyed || !inline || refreshEnabled) return
        // Only when the list is scrolled to within the last two items
        if (lastVisible < 0 || total < 3 || lastVisible < total - 2) return
        refreshEnabled = true
        showAdIfFocused()
    }

    fun resume() {
        if (destroyed) return
        if (isPremiumUser()) return
        resumed = true
        if (firstLoad) {
            firstLoad = false
            loadAd()
            showAdIfFocused()
            scheduleRefresh(35_000L)
        } else {
            // After the first resume, a new load starts only if 35_000 ms have passed since the
            // last load began; otherwise the remaining delay saved by pause() is scheduled.
            if (!com.bumptech.glide.c_2.o(App.instance, "use_refresh_time_for_clp_native")) return
            val elapsed = SystemClock.elapsedRealtime() - loadStartTime
            if (elapsed >= 35_000L) {
                loadAd()
                scheduleRefresh(35_000L)
            } else {
                scheduleRefresh(refreshDelay)
            }
        }
    }

    fun loadAd() {
        // These flags keep at most one load in flight, and stop a load while an ad waits for
        // focus, is shown or is attached.
        if (destroyed || loading || waitingForFocus || shown || attached) return
        if (inline && rendering) return
        if (isPremiumUser()) return
        loadStartTime = SystemClock.elapsedRealtime()
        loading = true
        NativeAdLoader.loadNativeAd(activity, adLayout, CallbackHub(this, 4))
    }

    fun showAdIfFocused() {
        if (destroyed || !attached || !refreshEnabled || shown) return
        if (inline && rendering) return
        if (!resumed) return
        if (activity.isFinishing || activity.isDestroyed) return
        if (isPremiumUser()) return
        // Without window focus the layout is hidden and waitingForFocus is set, which also blocks
        // loadAd until a later call finds focus.
        if (!activity.hasWindowFocus()) {
            adLayout.visibility = View.GONE
            waitingForFocus = true
            return
        }
        waitingForFocus = false
        rendering = true
        // An exception from onShown is ignored so the ad still becomes visible.
        runCatching { onShown.run() }
        adLayout.visibility = View.VISIBLE
        shown = true
    }

    /** The ad stands in adLayout: it shows once the window has focus. */
    override fun onAdSkipped() {
        loading = false
        adLoaded = true
        attached = true
        mediaVisible = true
        showAdIfFocused()
    }

    override fun onLoadFailed() {
        // Only loading is cleared, so a later refresh or resume can try again.
        loading = false
    }

    fun scheduleRefresh(delay: Long) {
        if (destroyed) return
        if (!com.bumptech.glide.c_2.o(App.instance, "use_refresh_time_for_clp_native")) return
        handler.removeCallbacks(refreshTask)
        refreshDelay = delay
        // pauseTime marks when the delay began, so pause() can work out what remains.
        pauseTime = SystemClock.elapsedRealtime()
        handler.postDelayed(refreshTask, delay)
    }

}
