/*
 * Draws a WebPrototypeIcon as a Drawable, stroking geometry defined in a 24x24 viewport scaled
 * uniformly to fit the bounds. At construction it fetches the geometry and parses the path strings
 * once. draw then centres, scales, optionally mirrors and rotates the canvas. It paints the paths,
 * then the circles, then the rounded rects with one shared Paint, and restores the canvas
 * afterwards. Alpha is stored separately and applied together with the color on each draw.
 */
package com.sysafen.ezteditor.core.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.PathParser
import kotlin.math.min

internal class WebPrototypeIconDrawable(
    private val icon: WebPrototypeIcon,
    @param:ColorInt private var color: Int,
    private val filled: Boolean = false,
    private val rotationDegrees: Float = 0f,
    private val mirrorHorizontally: Boolean = false,
) : Drawable() {
    private val geometry = geometry(icon)
    /**
     * Path data is parsed once here instead of on every frame.
     */
    private val paths = geometry.paths.map(PathParser::createPathFromPathData)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The 1.8 stroke width is in viewport units and scales with the canvas. With 48px bounds
        // the scale is 2, so strokes draw 3.6px wide. When filled, shapes are filled and also
        // outlined.
        style = if (filled) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
        strokeWidth = 1.8f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * Alpha is kept apart from color because setting paint.color also replaces the paint's alpha.
     */
    private var drawableAlpha = 255

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Empty bounds draw nothing and would otherwise give a zero scale.
        if (bounds.isEmpty) return
        // With 48x32 bounds, the scale is 32/24 ≈ 1.333 and size is 32. The translate is then x+8
        // and y+0, which centres the square.
        val scale = min(bounds.width(), bounds.height()) / VIEWPORT
        val size = VIEWPORT * scale
        val save = canvas.save()
        // Centre the square viewport inside the bounds
        canvas.translate(bounds.left + (bounds.width() - size) / 2f, bounds.top + (bounds.height() - size) / 2f)
        canvas.scale(scale, scale)
        // Mirroring and rotation pivot on the viewport centre (12,12) in viewport units, after
        // scaling.
        if (mirrorHorizontally) canvas.scale(-1f, 1f, VIEWPORT / 2f, VIEWPORT / 2f)
        if (rotationDegrees != 0f) canvas.rotate(rotationDegrees, VIEWPORT / 2f, VIEWPORT / 2f)
        paint.color = color
        // This must follow the color assignment, which would otherwise overwrite it.
        paint.alpha = drawableAlpha

        paths.forEach { canvas.drawPath(it, paint) }
        geometry.circles.forEach { canvas.drawCircle(it.cx, it.cy, it.radius, paint) }
        // The same radius is used for both corner axes.
        geometry.rects.forEach { canvas.drawRoundRect(RectF(it.left, it.top, it.right, it.bottom), it.radius, it.radius, paint) }
        // This undoes every transform above, so the caller's canvas comes back unchanged.
        canvas.restoreToCount(save)
    }

    override fun setAlpha(alpha: Int) {
        // Out-of-range values are clamped, so 300 becomes 255 and -5 becomes 0.
        drawableAlpha = alpha.coerceIn(0, 255)
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * The result is always TRANSLUCENT, since the strokes leave transparent pixels around them.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    /**
     * The intrinsic size is 24x24 pixels, one pixel per viewport unit.
     */
    override fun getIntrinsicWidth(): Int = VIEWPORT.toInt()
    override fun getIntrinsicHeight(): Int = VIEWPORT.toInt()

    companion object {
        private const val VIEWPORT = 24f
    }
}
