package com.sysafen.ezteditor.feature.editor

import android.widget.ImageView
import com.sysafen.ezteditor.core.common.FontEntry
import kotlin.jvm.functions.Function1 as l_2
import kotlin.jvm.internal.s_2
import com.google.android.material.bottomsheet.BottomSheetDialog as d_2

/**
 * Shared lambda body: [kind] selects which handler receives [owner], [argument] and the value.
 */
class ActionDispatchHandler(
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int,
) : l_2<Any?, Any> {
    /**
     * Each kind casts owner, argument and the value to fixed types, so a mismatched pairing throws
     * ClassCastException.
     */
    override fun invoke(p0: Any?): Any = when (kind) {
        0 -> EditorFragment.onFootnoteTextChanged(owner as EditorFragment, argument as UiEvent.OpenFootnoteSheet, p0 as String)
        1 -> EditorFragment.handleEventOpenChartSheet(owner as EditorFragment, argument as UiEvent.OpenChartEditSheet, p0 as String)
        // The value is cast to Int? because the picked color may be null.
        2 -> EditorFragment.onTextColorPicked(owner as EditorFragment, argument as TextFormattingTarget, p0 as Int?)
        3 -> EditorSheets.chartPreviewDone(owner as s_2, argument as ImageView, p0 as Boolean)
        else -> EditorSheets.fontPickerSelect(owner as d_2, argument as l_2<Any?, Any?>, p0 as FontEntry)
    }
}
