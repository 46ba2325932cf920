package com.sysafen.ezteditor.feature.editor

import kotlinx.coroutines.flow.FlowCollector

/** 방출된 캐럿 좌표를 문서 뷰에 반영하는 collector. */
internal class CaretRectCollector(
    private val fragment: EditorFragment
) : FlowCollector<FloatArray> {
    override suspend fun emit(value: FloatArray) {
        // The array is handed on as emitted, with no copy or check here.
        fragment.docView.setCaretRect(value)
    }
}
