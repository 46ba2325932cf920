package com.sysafen.ezteditor.feature.editor

import android.widget.ImageView
import com.sysafen.ezteditor.core.common.FontEntry
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Shared lambda body: [kind] selects which handler receives [owner], [argument] and the value.
 */
class ActionDispatchHandler(
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any> {
    /**
     * Each kind casts owner, argument and the value to fixed types, so a mismatched pairing throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> (owner as EditorFragment).viewModel.setFootnoteText((argument as UiEvent.OpenFootnoteSheet).fnId, value as String)
        1 -> (owner as EditorFragment).viewModel.updateChartJson((argument as UiEvent.OpenChartEditSheet).pos, value as String)
        // The value is cast to Int? because the picked color may be null.
        2 -> (owner as EditorFragment).applyTextColorChoice(argument as TextFormattingTarget, value as Int?)
        // The chart preview finished: the busy flag clears and the image is drawn again.
        3 -> {
            (owner as Ref.BooleanRef).element = false
            (argument as ImageView).postInvalidate()
        }
        else -> {
            (owner as BottomSheetDialog).dismiss()
            (argument as Function1<Any?, Any?>).invoke(value as FontEntry)
        }
    }.let { }
}
