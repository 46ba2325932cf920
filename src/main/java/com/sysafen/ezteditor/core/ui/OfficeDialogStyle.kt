package com.sysafen.ezteditor.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton

/*
 * Shared look of the office prompts and sheets (unsaved changes, document protection, rewarded
 * unlock, produced file): sizes in dp, the smart_* palette, rounded backgrounds, title and body
 * text and the two button styles.
 */

/** Rounds to the nearest pixel: 18 dp at density 2.625 gives 47 px. */
fun Context.officeDp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

fun Context.officeColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** A solid shape with all corners rounded by [radiusPx]. */
fun officeRounded(color: Int, radiusPx: Int): GradientDrawable = GradientDrawable().apply {
    setColor(color)
    cornerRadius = radiusPx.toFloat()
}

/** A solid shape with only the top corners rounded, for bottom sheets. */
fun officeRoundedTop(color: Int, radiusPx: Int): GradientDrawable = GradientDrawable().apply {
    setColor(color)
    val r = radiusPx.toFloat()
    cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
}

fun Context.officeTitle(text: String, sizeSp: Float = 19f): TextView = TextView(this).apply {
    this.text = text
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    setTextColor(officeColor(R.color.smart_ink))
    typeface = Typeface.DEFAULT_BOLD
}

fun Context.officeBody(text: String, sizeSp: Float = 13f): TextView = TextView(this).apply {
    this.text = text
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    setTextColor(officeColor(R.color.smart_muted))
    setLineSpacing(0f, 1.15f)
}

/** Filled button in the brand colour. */
fun Context.officePrimaryButton(text: String, onClick: () -> Unit): MaterialButton = MaterialButton(this).apply {
    this.text = text
    isAllCaps = false
    cornerRadius = officeDp(14f)
    backgroundTintList = ColorStateList.valueOf(officeColor(R.color.smart_brand))
    setTextColor(officeColor(R.color.on_primary))
    setOnClickListener(FindBarClickDispatcher(3, onClick))
}

/** Outlined button on the surface colour. */
fun Context.officeSecondaryButton(text: String, onClick: () -> Unit): MaterialButton =
    MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
        this.text = text
        isAllCaps = false
        cornerRadius = officeDp(14f)
        strokeWidth = officeDp(1f)
        strokeColor = ColorStateList.valueOf(officeColor(R.color.smart_line_strong))
        rippleColor = ColorStateList.valueOf(officeColor(R.color.smart_line))
        setTextColor(officeColor(R.color.smart_ink_2))
        setOnClickListener(FindBarClickDispatcher(2, onClick))
    }

fun primaryButtonClick(action: () -> Any?, view: View) {
    action()
}

fun secondaryButtonClick(action: () -> Any?, view: View) {
    action()
}
