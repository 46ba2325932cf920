package com.sysafen.ezteditor.feature.smartactions

import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sysafen.ezteditor.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Asks for the first and last page of [AiTextDocument] to send; null when the dialog is cancelled. */
internal object AiPageRangeDialog {
    /** Keeps the chosen range's first and last page in [bounds]. */
    @JvmStatic
    fun onRangeSelected(bounds: IntArray, range: AiPageRange): Any {
        bounds[0] = range.fromPage
        bounds[1] = range.toPage
        return Unit
    }

    suspend fun select(fragment: Fragment, document: AiTextDocument, subject: String): AiPageRange? {
        val numbers = document.pages.map(AiTextPage::pageNumber)
        val first = numbers.minOrNull() ?: return null
        val last = numbers.max()
        val context = fragment.requireContext()
        return suspendCancellableCoroutine { continuation ->
            fun picker(value: Int) = NumberPicker(context).apply {
                minValue = first
                maxValue = last
                this.value = value
                wrapSelectorWheel = false
            }
            val from = picker(first)
            val to = picker(last)
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(from, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(to, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            val dialog = MaterialAlertDialogBuilder(context)
                .setTitle(context.getString(R.string.smart_page_range_title, subject))
                .setView(content)
                // A reversed choice is read as the same range from its lower end.
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (continuation.isActive) {
                        continuation.resume(AiPageRange(minOf(from.value, to.value), maxOf(from.value, to.value)))
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener { if (continuation.isActive) continuation.resume(null) }
                .show()
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }
}
