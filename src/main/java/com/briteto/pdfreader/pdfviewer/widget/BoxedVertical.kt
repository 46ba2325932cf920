package com.briteto.pdfreader.pdfviewer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import boxed.BoxedPointsListener

/**
 * Vertical slider of the readers' brightness control: a box filled from the bottom up to [value],
 * from 0 to 100. Dragging sets the value from the touch height and reports it to the listener.
 */
class BoxedVertical @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var listener: BoxedPointsListener? = null

    var value: Int = 50
        set(points) {
            field = points.coerceIn(0, 100)
            invalidate()
        }

    fun setOnBoxedPointsChangeListener(listener: BoxedPointsListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, h, boxPaint)
        canvas.drawRect(0f, h - h * value / 100f, w, h, fillPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                update(event.y)
            }
            MotionEvent.ACTION_MOVE -> update(event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onStopTrackingTouch(this)
            }
        }
        return true
    }

    private fun update(y: Float) {
        if (height == 0) return
        value = ((height - y) * 100 / height).toInt()
        listener?.onPointsChanged(this, value)
    }
}
