/*
 * Holds the formatting intended for the next typed character: from copies it out of a
 * SelectionState, cleared resets it to fixed defaults, and reflect lays it back onto a selection
 * state.
 */
package com.sysafen.ezteditor.feature.editor

import android.graphics.Color
import com.sysafen.ezteditor.core.engine.SelectionState

/**
 * Cursor formatting intended for the next typed character.
 */
data class PendingTypingFormat(
    val bold: Boolean,
    val italic: Boolean,
    val underline: Boolean,
    val strike: Boolean,
    val sizePt: Float,
    val color: Int,
    val bg: Int,
    val fontName: String,
) {
    /**
     * Overwrites these eight formatting fields on a copy of base; any other SelectionState fields
     * keep base's values.
     */
    fun reflect(base: SelectionState): SelectionState =
        base.copy(
            bold = bold, italic = italic, underline = underline, strike = strike,
            sizePt = sizePt, color = color, bg = bg,
            fontName = fontName,
        )

    companion object {
        // No styles, 11 pt black text on a transparent background, empty font name.
        fun cleared() = PendingTypingFormat(false, false, false, false,
            11f, Color.BLACK, Color.TRANSPARENT, "")

        fun from(state: SelectionState) = PendingTypingFormat(
            state.bold, state.italic, state.underline, state.strike,
            state.sizePt,
            state.color, state.bg, state.fontName)
    }
}
