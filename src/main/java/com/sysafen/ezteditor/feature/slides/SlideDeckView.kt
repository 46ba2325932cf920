package com.sysafen.ezteditor.feature.slides

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows the current slide's rendered bitmap, fitted to the view's width and centred; a tap
 * reports the slide point under it. The bitmap comes from the listener (the session's render).
 */
class SlideDeckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface Listener {
        /** Render slide [index] into [out] and run [onDone] when it is drawn. */
        fun requestSlide(index: Int, out: Bitmap, onDone: Runnable)
        /** A tap at slide point ([sx], [sy]) of slide [index]. */
        fun onTapSlide(index: Int, sx: Float, sy: Float)
    }

    var listener: Listener? = null
    var isEditingText = false

    private var slideW = 1280f
    private var slideH = 720f
    private var cur = 0
    private var frame: Bitmap? = null
    private var frameSlide = -1
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dst = Rect()

    init {
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0))
    }

    /** Shows slide [index] of a deck whose slides measure [w]×[h] slide units. */
    fun show(index: Int, w: Float, h: Float) {
        if (index == cur && w == slideW && h == slideH && frame != null) return
        cur = index; slideW = w; slideH = h
        discardFrameOf(index)
    }

    fun getZoom(): Float = if (width > 0) width / slideW else 1f

    fun slideToViewX(x: Float): Float = x * getZoom()

    fun slideToViewY(slideIdx: Int, y: Float): Float = top0() + y * getZoom()

    private fun top0(): Float = ((height - slideH * getZoom()) / 2f).coerceAtLeast(0f)

    /** The slide changed: draw it again. */
    fun invalidateOf(slideIdx: Int) {
        if (slideIdx == cur) render()
    }

    /** The slide's frame is stale: drop it and render again. */
    fun discardFrameOf(slideIdx: Int) {
        if (slideIdx != cur) return
        frameSlide = -1
        render()
    }

    fun refreshFontTiles() = discardFrameOf(cur)

    fun refreshEndContentLayout() = requestLayout()

    fun focusTextEditor(slideIdx: Int, rect: FloatArray) = invalidate()

    fun restoreTextEditZoom() = invalidate()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        frame = null
        render()
    }

    private fun render() {
        val l = listener ?: return
        val w = width
        if (w <= 0) return
        val h = (slideH * w / slideW).toInt().coerceAtLeast(1)
        val bmp = frame?.takeIf { it.width == w && it.height == h }
            ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { frame = it }
        val index = cur
        l.requestSlide(index, bmp) {
            post { if (index == cur) { frameSlide = index; invalidate() } }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val bmp = frame ?: return
        if (frameSlide != cur) return
        val t = top0().toInt()
        dst.set(0, t, bmp.width, t + bmp.height)
        canvas.drawBitmap(bmp, null, dst, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val z = getZoom()
            listener?.onTapSlide(cur, event.x / z, (event.y - top0()) / z)
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    companion object {
        /** Draws the shown slide again (after a font or theme change). */
        @JvmStatic fun invalidateOf(deck: SlideDeckView): Any {
            deck.invalidateOf(deck.cur)
            return Unit
        }
    }
}
