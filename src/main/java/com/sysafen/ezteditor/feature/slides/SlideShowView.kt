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
 * Full-screen presentation: one slide at a time on black; a tap on the right half goes to the
 * next slide, on the left half to the previous one.
 */
class SlideShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Renders slide index into the bitmap and runs the callback when done. */
    var renderSlide: ((Int, Bitmap, Runnable) -> Unit)? = null
    var onSlideChanged: ((Int) -> Unit)? = null
    var count = 0
    var slideW = 1280f
    var slideH = 720f
    var current = 0
        private set

    private var frame: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dst = Rect()

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun showSlide(index: Int) {
        current = index.coerceIn(0, (count - 1).coerceAtLeast(0))
        onSlideChanged?.invoke(current)
        refresh()
    }

    /** The deck changed: render the current slide again. */
    fun refresh() {
        val r = renderSlide ?: return
        if (width <= 0 || height <= 0) return
        val z = minOf(width / slideW, height / slideH)
        val bmp = Bitmap.createBitmap((slideW * z).toInt().coerceAtLeast(1), (slideH * z).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val index = current
        r(index, bmp) { post { if (index == current) { frame = bmp; invalidate() } } }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = refresh()

    override fun onDraw(canvas: Canvas) {
        val bmp = frame ?: return
        val l = (width - bmp.width) / 2
        val t = (height - bmp.height) / 2
        dst.set(l, t, l + bmp.width, t + bmp.height)
        canvas.drawBitmap(bmp, null, dst, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            showSlide(if (event.x > width / 2f) current + 1 else current - 1)
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
