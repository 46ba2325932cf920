/*
 * Provides five annotation tool buttons that act as a single-choice selector, with the choice held
 * as an integer mode. Each constructor inflates the same layout and stores the buttons in the
 * order copy, highlight, underline, strikethrough, ink, so a button's list index equals its MODE
 * constant. A click goes to selectMode, which either clears the active mode or tints only the
 * chosen button, then reports the result to the listener unless the change was programmatic.
 */
package com.briteto.pdfreader.pdfviewer.v4.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageButton
import android.widget.RelativeLayout

import com.briteto.pdfreader.pdfviewer.R

class AnnotateToolbar : RelativeLayout {
    /**
     * Current tool index, or MODE_NONE; assigning it directly repaints no button and notifies no
     * listener.
     */
    var mode: Int = MODE_NONE
    /**
     * The order of the adds in each constructor must stay aligned with the MODE constants.
     */
    private val mButtons: MutableList<ImageButton> = ArrayList()
    private var mListener: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.v4_annotate_tools_body, this)
        mButtons.add(findViewById(R.id.pdf_copy_button))
        mButtons.add(findViewById(R.id.pdf_highlight_button))
        mButtons.add(findViewById(R.id.pdf_underline_button))
        mButtons.add(findViewById(R.id.pdf_strikethrough_button))
        mButtons.add(findViewById(R.id.pdf_ink_button))
        for ((index, button) in mButtons.withIndex()) {
            // A click passes its list index, e.g. the highlight button passes 1, and counts as a
            // user action, so the listener fires.
            button.setOnClickListener { selectMode(index) }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.v4_annotate_tools_body, this)
        mButtons.add(findViewById(R.id.pdf_copy_button))
        mButtons.add(findViewById(R.id.pdf_highlight_button))
        mButtons.add(findViewById(R.id.pdf_underline_button))
        mButtons.add(findViewById(R.id.pdf_strikethrough_button))
        mButtons.add(findViewById(R.id.pdf_ink_button))
        for ((index, button) in mButtons.withIndex()) {
            button.setOnClickListener { selectMode(index) }
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.v4_annotate_tools_body, this)
        mButtons.add(findViewById(R.id.pdf_copy_button))
        mButtons.add(findViewById(R.id.pdf_highlight_button))
        mButtons.add(findViewById(R.id.pdf_underline_button))
        mButtons.add(findViewById(R.id.pdf_strikethrough_button))
        mButtons.add(findViewById(R.id.pdf_ink_button))
        for ((index, button) in mButtons.withIndex()) {
            button.setOnClickListener { selectMode(index) }
        }
    }

    fun setOnButtonClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    /**
     * Toggle example: with mode 1, selectMode(1) clears to MODE_NONE and reports -1; selectMode(2)
     * then tints only button 2 and reports 2. Passing MODE_NONE makes every background
     * transparent.
     */
    fun selectMode(index: Int, programmatically: Boolean = false) {
        val typedValue = TypedValue()
        // Reads the selected-tab color from the current theme; typedValue.data is then used as the
        // color int.
        context.theme.resolveAttribute(R.attr.dl_colorTabSelectedBackground, typedValue, true)
        val color = typedValue.data

        // Selecting the already active mode again deselects it
        if (index != MODE_NONE && mode == index) {
            unselectMode(programmatically)
            return
        }
        mode = index
        for (button in mButtons) {
            if (index == MODE_NONE || mButtons.indexOf(button) != index) button.setBackgroundColor(Color.TRANSPARENT) else button.setBackgroundColor(
                color
            )
        }
        // The programmatic flag suppresses the callback, so a caller syncing the toolbar to a mode
        // set elsewhere is not called back.
        if (!programmatically && mListener != null) mListener!!.invoke(index)
    }

    private fun unselectMode(programmatically: Boolean) {
        // Reached only when mode equals the non-MODE_NONE index just passed to selectMode; only
        // that button is cleared because the others are already transparent.
        mButtons[mode].setBackgroundColor(Color.TRANSPARENT)
        mode = MODE_NONE
        if (!programmatically && mListener != null) mListener!!.invoke(MODE_NONE)
    }

    companion object {
        /**
         * MODE_NONE is -1 so it never equals a button index; the other values are positions in
         * mButtons.
         */
        const val MODE_NONE: Int = -1
        const val MODE_COPY: Int = 0
        const val MODE_HIGHLIGHT: Int = 1
        const val MODE_UNDERLINE: Int = 2
        const val MODE_STRIKE: Int = 3
        const val MODE_INK: Int = 4
    }
}
