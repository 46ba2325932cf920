package com.briteto.pdfreader.pdfviewer.v4.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * The viewer's AI assistant button. position is the feature it offers: 0 summarize, 1 key
 * takeaways, 2 chat, 3 Q&A. toggleButtonSize shows or hides its label.
 */
class ExpandFAB @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ExtendedFloatingActionButton(context, attrs) {

    var position = 0

    fun toggleButtonSize() {
        if (isExtended) shrink() else extend()
    }
}
