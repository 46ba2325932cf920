/*
 * Draws a draggable vertical thumb that shows a page number and maps its y position within the
 * parent to reading progress. Dragging keeps y inside the parent, recomputes the page from y /
 * (parent height − own height) and reports that fraction through onProgressChanged. The two
 * setProgress overloads move the thumb from code, from a fraction or from a zero-based page index,
 * without reporting.
 */
package com.briteto.pdfreader.pdfviewer.v4.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.coerceIn

class CustomVerticalMovableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Offset from the finger's raw y to the thumb's y, captured on ACTION_DOWN so the thumb keeps
     * the grab point instead of jumping.
     */
    private var dY = 0f
    var onBottomReached: (() -> Unit)? = null
    var onEndScroll: (() -> Unit)? = null
    var onProgressChanged: ((Float) -> Unit)? = null
    var onStartScroll: (() -> Unit)? = null
    var onTopReached: (() -> Unit)? = null
    var passProgressListener = false
    var pageCount = 100
        set(value) {
            // Only repaints; the page is not recomputed from y or clamped to the new count.
            field = value
            updateProgressText(currentPage)
        }
    private var currentPage = 0
    private val paint: Paint

    init {
        isEnabled = false
        passProgressListener = true
        currentPage = 1
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 48f
            textAlign = Paint.Align.CENTER
        }
        setPadding(10, 10, 10, 10)
    }

    /**
     * Fraction example: parent 1000, thumb 100, pageCount 10; 0.5 gives y 450 and page
     * int(0.5*10)+1 = 6, clamped to 1..pageCount.
     */
    fun setProgress(density: Float) {
        y = density * (((parent as View).height - height))
        val vy = y / (((parent as View).height - height))
        currentPage = if (pageCount < 1) 0 else min(
            pageCount, max(
                1, (vy * pageCount).toInt() + 1
            )
        )
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dY = y - event.rawY
                passProgressListener = true
                onStartScroll?.invoke()
            }

            MotionEvent.ACTION_MOVE -> {
                passProgressListener = true
                val targetY = event.rawY + dY
                // Inside bounds the thumb follows the finger; above the top it pins to 0; past the
                // bottom it pins to the last position and page.
                if (targetY >= 0 && targetY + height <= (parent as View).height) {
                    y = targetY
                    updateProgress(abs(y - event.y))
                } else if (targetY <= 0) {
                    y = 0f
                    updateProgress(0f)
                    onTopReached?.invoke()
                } else if (targetY + height >= (parent as View).height) {
                    y = ((parent as View).height - height).toFloat()
                    updateProgress(abs(y - event.y))
                    // Pins currentPage to pageCount and clears passProgressListener until the next
                    // touch event sets it again.
                    setProgress(pageCount)
                    onBottomReached?.invoke()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                passProgressListener = true
                onEndScroll?.invoke()
            }

            else -> return false
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawText(
            currentPage.toString(),
            width / 2f,
            (height / 2f) - ((paint.ascent() + paint.descent()) / 2),
            paint
        )
    }

    private fun updateProgress(delta: Float) {
        synchronized(this) {
            val vy = y
            val h = (parent as View).height
            val vy2 = vy / ((h - height))
            // An empty document (pageCount 0) shows page 0, where coerceIn would throw.
            currentPage = if (pageCount < 1) 0 else ((vy2 * pageCount).toInt() + 1).coerceIn(1, pageCount)
            if (passProgressListener) {
                onProgressChanged?.invoke(this@CustomVerticalMovableView.y / ((((parent as View).height - height))))
            }

            invalidate()
        }
    }

    private fun updateProgressText(progress: Int) {
        currentPage = progress
        invalidate()
    }

    fun setProgress(progress: Int) {
        if (pageCount < 1) return

        try {
            passProgressListener = false
            val p = min(max(0, progress), pageCount - 1)
            // Indices spread evenly over the travel: parent 1000, thumb 100, pageCount 10,
            // progress 5 gives y = 900*5/9 = 500 and page 6; a single page sits at the top.
            y = ((parent as View).height - height) * (if (pageCount > 1) p / (pageCount - 1).toFloat() else 0f)
            currentPage = p + 1
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
