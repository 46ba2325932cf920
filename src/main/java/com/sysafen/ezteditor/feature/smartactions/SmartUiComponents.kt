/*
 * Helpers for view styling: dp-to-pixel conversion, rounded rectangle drawables and color resource
 * lookup.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat

/**
 * Truncates, so 1.5dp at density 2.0 gives 3px and 0.4dp at density 1.0 gives 0.
 */
fun Context.dp(value: Float): Int =
    (value * resources.displayMetrics.density).toInt()

fun rounded(color: Int, radius: Number, stroke: Int? = null, strokeWidth: Int = 1) =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radius.toFloat()
        if (stroke != null) setStroke(strokeWidth, stroke)
    }

fun roundedTop(color: Int, radius: Number) =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        // Radii go in x,y pairs clockwise from top-left, so only the top two corners are rounded.
        cornerRadii = floatArrayOf(
            radius.toFloat(), radius.toFloat(),
            radius.toFloat(), radius.toFloat(),
            0f, 0f,
            0f, 0f
        )
    }

fun Context.smartColor(colorRes: Int): Int =
    ContextCompat.getColor(this, colorRes)
