package com.sysafen.ezteditor.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sysafen.ezteditor.core.common.NativeAdLoad
import com.sysafen.ezteditor.core.common.NativeAdProvider
import com.sysafen.ezteditor.core.common.NativeAdSlotState
import kotlin.math.abs

/**
 * Slot for a native ad at the end of a document or in the tools catalog. It asks the
 * [NativeAdProvider] for a placement and shows the ad view it hands back; answers of an older
 * request are released. With [setDeferLoadCompletionUntilContentActive] a loaded ad waits until
 * the host reports the end content as active. Vertical drags over the ad are passed to the scroll
 * gesture target, so the document keeps scrolling over it.
 */
class NativeAdSlotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val requestGate = NativeAdRequestGate()
    private val completionGate = NativeAdCompletionGate()
    private val metricsGate = NativeAdMetricsGate()
    private var provider: NativeAdProvider? = null
    private var request: NativeAdLoad? = null
    private var adView: View? = null
    private var pendingAd: View? = null
    private var suppressed = false
    private var scrollGestureTarget: View? = null
    private var onSlotMetricsChanged: ((NativeAdSlotView, Boolean, Int, Int) -> Unit)? = null
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var state: NativeAdSlotState = NativeAdSlotState.HIDDEN
        private set

    init {
        visibility = GONE
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun load(provider: NativeAdProvider?, placement: String) {
        clear()
        if (provider == null) return
        this.provider = provider
        val token = requestGate.next()
        completionGate.reset()
        state = NativeAdSlotState.LOADING
        request = provider.load(
            placement,
            { view -> post { onAdLoaded(this, token, provider, view) } },
            { error -> post { onLoadError(this, token, error) } },
        )
    }

    /** Cancels the request and drops the ad; the slot takes no space until the next load. */
    fun clear() {
        requestGate.invalidate()
        runCatching { request?.cancel() }
        request = null
        val old = adView
        val pending = pendingAd
        adView = null
        pendingAd = null
        listOfNotNull(old, pending).forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            runCatching { provider?.release(view) }
        }
        removeAllViews()
        provider = null
        state = NativeAdSlotState.HIDDEN
        visibility = GONE
        notifyMetrics()
    }

    /** Hides a loaded ad while its host is out of view; the ad stays for the next [setSuppressed] (false). */
    fun hideSlot() {
        if (visibility == VISIBLE) visibility = INVISIBLE
    }

    fun setSuppressed(suppressed: Boolean) {
        this.suppressed = suppressed
        // A slot with nothing loaded stays GONE.
        if (state == NativeAdSlotState.LOADED) visibility = if (suppressed) INVISIBLE else VISIBLE
    }

    fun setDeferLoadCompletionUntilContentActive(defer: Boolean) {
        completionGate.configure(defer)
    }

    /** Reports whether the end content is in view; a deferred ad is shown once it is. */
    fun setDeferredContentActive(active: Boolean) {
        completionGate.setContentActive(active)
        val pending = pendingAd
        if (pending != null && completionGate.shouldApplyNow()) {
            pendingAd = null
            show(pending)
        }
    }

    fun setScrollGestureTarget(target: View?) {
        scrollGestureTarget = target
    }

    /** Called with (slot, visible, height, requested height) when the slot's space changes. */
    fun setOnSlotMetricsChanged(listener: ((NativeAdSlotView, Boolean, Int, Int) -> Unit)?) {
        onSlotMetricsChanged = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post(ViewTaskRunnable(this, 2))
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (scrollGestureTarget == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                downX = event.x
                downY = event.y
                forwardToTarget(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = abs(event.y - downY)
                // A mostly vertical drag belongs to the document; taps stay with the ad.
                if (dy > touchSlop && dy > abs(event.x - downX)) dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(event)
        forwardToTarget(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) dragging = false
        return true
    }

    private fun forwardToTarget(event: MotionEvent) {
        val target = scrollGestureTarget ?: return
        val here = IntArray(2)
        val there = IntArray(2)
        getLocationOnScreen(here)
        target.getLocationOnScreen(there)
        val copy = MotionEvent.obtain(event)
        copy.offsetLocation((here[0] - there[0]).toFloat(), (here[1] - there[1]).toFloat())
        target.dispatchTouchEvent(copy)
        copy.recycle()
    }

    private fun show(view: View) {
        val previous = adView
        if (previous != null && previous !== view) {
            removeView(previous)
            runCatching { provider?.release(previous) }
        }
        (view.parent as? ViewGroup)?.removeView(view)
        removeAllViews()
        adView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        state = NativeAdSlotState.LOADED
        visibility = if (suppressed) INVISIBLE else VISIBLE
        post(ViewTaskRunnable(this, 2))
    }

    private fun requestedHeight(): Int {
        val view = adView ?: return 0
        if (view.measuredHeight > 0) return view.measuredHeight
        val widthSpec = MeasureSpec.makeMeasureSpec(width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels, MeasureSpec.EXACTLY)
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return view.measuredHeight
    }

    private fun notifyMetrics() {
        val visible = state == NativeAdSlotState.LOADED
        val requested = if (visible) requestedHeight() else 0
        if (metricsGate.shouldNotify(visible, requested)) {
            onSlotMetricsChanged?.invoke(this, visible, height, requested)
        }
    }

    companion object {
        /** A provider's answer; an answer to an older request only releases its view. */
        @JvmStatic
        fun onAdLoaded(slot: NativeAdSlotView, requestId: Long, provider: NativeAdProvider, view: View?) {
            if (!slot.requestGate.isCurrent(requestId)) {
                view?.let(provider::release)
                return
            }
            slot.request = null
            if (view == null) {
                onLoadFailure(slot, requestId)
                return
            }
            if (slot.completionGate.shouldApplyNow()) slot.show(view) else slot.pendingAd = view
        }

        @JvmStatic
        fun onLoadError(slot: NativeAdSlotView, requestId: Long, error: Throwable?) {
            error?.printStackTrace()
            onLoadFailure(slot, requestId)
        }

        /** A failed or empty load leaves the slot hidden and taking no space. */
        @JvmStatic
        fun onLoadFailure(slot: NativeAdSlotView, requestId: Long) {
            if (!slot.requestGate.isCurrent(requestId)) return
            slot.request = null
            slot.removeAllViews()
            slot.adView = null
            slot.state = NativeAdSlotState.HIDDEN
            slot.visibility = GONE
            slot.notifyMetrics()
        }

        @JvmStatic
        fun dispatchMetricsChanged(slot: NativeAdSlotView) {
            slot.notifyMetrics()
        }
    }
}
