/*
 * Small extension helpers for sizing views, formatting byte counts, selecting tabs and turning
 * chat models into request Messages, with the history filtered and capped before sending.
 */
@file:JvmName("ExtsKt")

package com.briteto.pdfreader.pdfviewer.v4.utils

import android.content.Context
import android.view.View
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.Content
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.Messages
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import com.briteto.pdfreader.pdfviewer.v4.models.V4SuggestMessage
import com.briteto.pdfreader.pdfviewer.v4.models.V4TypingMessage
import com.google.android.material.tabs.TabLayout
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs
import kotlin.math.sign

fun Context.convertDpToPx(dp: Float): Float {
    val metrics = resources.displayMetrics
    val px = dp * metrics.density
    return px
}

fun View.setWidthHeight(width: Int, height: Int) {
    // The existing params are mutated and then reassigned, which makes the view lay itself out
    // again; the view must already have params.
    layoutParams = layoutParams.apply {
        this.width = width
        this.height = height
    }
}

fun Long.readableByteCount(): String {
    // Long.MIN_VALUE has no positive absolute value, so it is clamped to MAX_VALUE.
    val bytes = if (this == Long.MIN_VALUE) Long.MAX_VALUE else abs(this)
    if (bytes < 1024) return "$this B"
    val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
    var value = bytes
    var i = 40
    // Each pass divides by 1024 and moves to the next unit letter; the last division happens in
    // the format call so one decimal is kept.
    while (i >= 0 && bytes > 0xfffccccccccccccL shr i) {
        value = value shr 10
        ci.next()
        i -= 10
    }
    // This restores the sign of a negative input.
    value *= sign.toLong()
    return String.format(Locale.getDefault(), "%.1f %ciB", value / 1024.0, ci.current())
}

fun TabLayout.selectTab(index: Int) {
    if (tabCount > index && index >= 0) {
        try {
            selectTab(getTabAt(index))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun Content.toMessage(): Messages {
    return Messages(role, content)
}

fun V4AIMessage.toMessage(): Messages {
    // Type 3 is sent as the user role; every other type is sent as the assistant.
    return Messages(if (type == 3) "user" else "assistant", message)
}

/**
 * Walks from newest to oldest, drops suggestion and typing placeholders, and stops at five, so the
 * result holds the latest five real messages newest first.
 */
fun List<V4AIMessage>.toMessageArray(): ArrayList<Messages> {
    val result = arrayListOf<Messages>()
    for (i in this.asReversed()) {
        if (i !is V4SuggestMessage && i !is V4TypingMessage)
            result.add(i.toMessage())
        if (result.size >= 5)
            break
    }
    return result
}
