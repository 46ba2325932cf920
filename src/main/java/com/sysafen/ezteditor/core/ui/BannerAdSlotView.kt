/*
 * Hosts one banner view from a BannerAdProvider, reserving at least 60dp and showing a small
 * spinner while it loads. load clears the slot, bumps a generation counter and hands the provider
 * three callbacks bound to that generation. The created callback attaches the view hidden at once,
 * the loaded callback is posted and reveals it, and the failure callback is posted and fades the
 * slot out. A callback whose generation is stale releases its view back to the provider instead of
 * touching the slot. clear, also run on detach, cancels the request, releases the current view and
 * hides the slot.
 */
package com.sysafen.ezteditor.core.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.sysafen.ezteditor.core.common.BannerAdLoad
import com.sysafen.ezteditor.core.common.BannerAdProvider

class BannerAdSlotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var request: BannerAdLoad? = null
    /**
     * Incremented by each clear and again by each load's token, so a token matches only until the
     * next clear, load or detach.
     */
    private var generation = 0L
    private var adView: View? = null
    private var provider: BannerAdProvider? = null
    private var loadingIndicator: View? = null
    /**
     * When true, the slot is INVISIBLE instead of VISIBLE: it keeps its reserved space in layout
     * but draws nothing.
     */
    private var suppressed = false

    init {
        minimumHeight = dp(DEFAULT_RESERVED_HEIGHT_DP)
        visibility = GONE
        clipChildren = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun load(provider: BannerAdProvider?, placement: String) {
        clear()
        // Without a hosting Activity or a provider, the slot stays in the cleared, GONE state.
        val activity = context.findActivity() ?: return
        if (provider == null) return
        this.provider = provider
        val token = generation + 1L
        generation = token
        visibility = if (suppressed) INVISIBLE else VISIBLE
        showLoadingIndicator()
        // Falls back from this view's width to the decor view's width to the screen width, since
        // the view may not be laid out yet; e.g. 1080px at density 2.75 gives 392dp, and the
        // result is never below 1dp.
        val widthPx = width.takeIf { it > 0 } ?: activity.window.decorView.width.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        val widthDp = (widthPx / resources.displayMetrics.density).toInt().coerceAtLeast(1)
        // Callbacks from an earlier load (older generation) only release their view.
        request = provider.load(
            activity,
            placement,
            widthDp,
            { incoming, nativeHeightPx -> handleIncomingAd(token, this, provider, incoming, nativeHeightPx) },
            { incoming, nativeHeightPx -> postIncomingAd(token, this, provider, incoming, nativeHeightPx) },
            { postLoadFailure(this, token, it) }
        )
    }

    /**
     * Cancel and release failures are swallowed so clearing always finishes, leaving the slot
     * GONE, transparent and back at the 60dp minimum height.
     */
    fun clear() {
        generation++
        runCatching { request?.cancel() }
        request = null
        val old = adView
        adView = null
        loadingIndicator = null
        if (old != null) {
            (old.parent as? ViewGroup)?.removeView(old)
            runCatching { provider?.release(old) }
        }
        removeAllViews()
        provider = null
        alpha = 0f
        visibility = GONE
        minimumHeight = dp(DEFAULT_RESERVED_HEIGHT_DP)
    }

    fun setSuppressed(suppressed: Boolean) {
        this.suppressed = suppressed
        // A GONE slot stays GONE, so suppression never makes an empty slot take up space.
        if (visibility != GONE) visibility = if (suppressed) INVISIBLE else VISIBLE
    }

    override fun onDetachedFromWindow() {
        clear()
        super.onDetachedFromWindow()
    }

    /**
     * Releases a different previously held view and detaches the incoming one from any other
     * parent first. The view is added transparent with the spinner over it, so the slot keeps its
     * height but shows only loading until showLoaded reveals it; the minimum height grows to the
     * native height when that exceeds the reserve.
     */
    private fun attachCreated(incomingProvider: BannerAdProvider, incoming: View, nativeHeightPx: Int) {
        val previous = adView
        if (previous != null && previous !== incoming) {
            (previous.parent as? ViewGroup)?.removeView(previous)
            runCatching { provider?.release(previous) }
        }
        (incoming.parent as? ViewGroup)?.removeView(incoming)
        removeAllViews()
        provider = incomingProvider
        adView = incoming
        minimumHeight = maxOf(dp(DEFAULT_RESERVED_HEIGHT_DP), nativeHeightPx)
        addView(
            incoming,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        incoming.alpha = 0f
        showLoadingIndicator(removeExisting = false)
        visibility = if (suppressed) INVISIBLE else VISIBLE
        alpha = 1f
    }

    private fun showLoadingIndicator(removeExisting: Boolean = true) {
        if (removeExisting) removeAllViews()
        alpha = 1f
        val indicator = ProgressBar(context).apply {
            isIndeterminate = true
            alpha = 0.35f
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        loadingIndicator = indicator
        addView(indicator, LayoutParams(dp(20), dp(20), Gravity.CENTER))
    }

    private fun showLoaded(
        loadedProvider: BannerAdProvider,
        incoming: View,
        nativeHeightPx: Int
    ) {
        // Attaches here too when the created callback never ran or the view was moved elsewhere.
        if (incoming !== adView || incoming.parent !== this) {
            attachCreated(loadedProvider, incoming, nativeHeightPx)
        }
        provider = loadedProvider
        minimumHeight = maxOf(dp(DEFAULT_RESERVED_HEIGHT_DP), nativeHeightPx)
        loadingIndicator?.let { removeView(it) }
        loadingIndicator = null
        incoming.alpha = 1f
        visibility = if (suppressed) INVISIBLE else VISIBLE
        alpha = 1f
    }

    /**
     * Rounds to the nearest pixel; e.g. 60dp at density 2.75 gives 165 + 0.5, truncated to 165px.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Unwraps ContextWrapper layers until an Activity is found; null when the chain ends in a
     * non-Activity context.
     */
    private fun Context.findActivity(): Activity? {
        var current: Context? = this
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return current as? Activity
    }

    private companion object {
        /** A created banner view: attached unless a newer load has started. */
        @JvmStatic
        fun handleIncomingAd(token: Long, slot: BannerAdSlotView, provider: BannerAdProvider, incoming: View, nativeHeightPx: Int) = with(slot) {
                // Unlike the other two callbacks this one is not posted, so the attach happens
                // during the provider's own call.
                if (token != generation) {
                    provider.release(incoming)
                } else {
                    attachCreated(provider, incoming, nativeHeightPx)
                }
        }

        /** A loaded banner view: shown on the main thread unless a newer load has started. */
        @JvmStatic
        fun postIncomingAd(token: Long, slot: BannerAdSlotView, provider: BannerAdProvider, incoming: View, nativeHeightPx: Int) = with(slot) {
                post {
                    if (token != generation) {
                        provider.release(incoming)
                    } else {
                        showLoaded(provider, incoming, nativeHeightPx)
                    }
                }
        }

        /** A failed load: the slot is cleared on the main thread. */
        @JvmStatic
        fun postLoadFailure(slot: BannerAdSlotView, token: Long, error: Throwable?) = slot.post { clearLoadingState(token, slot) }

        @JvmStatic
        fun clearLoadingState(token: Long, slot: BannerAdSlotView) = with(slot) {
                    // The slot stays VISIBLE or INVISIBLE at alpha 0, so its reserved height is
                    // kept while nothing shows.
                    if (token == generation) {
                        loadingIndicator?.let { removeView(it) }
                        loadingIndicator = null
                        adView?.alpha = 0f
                        alpha = 0f
                        visibility = if (suppressed) INVISIBLE else VISIBLE
                    }
        }

        @Deprecated("Default reserved banner height in dp.")
        const val DEFAULT_RESERVED_HEIGHT_DP = 60
    }
}
