/*
 * Collects selection rect arrays. Each value is set on the document view before the selection bar
 * and table bar are updated, the table bar using the current tableSel.
 */
package com.sysafen.ezteditor.feature.editor

import kotlinx.coroutines.flow.FlowCollector

internal class SelectionRectsCollector(
    private val fragment: EditorFragment,
) : FlowCollector<FloatArray> {
    override suspend fun emit(value: FloatArray) {
        val rects = value
        fragment.docView.selectionRectsValue = rects
        fragment.updateSelbar(rects)
        fragment.updateTableBar(fragment.viewModel.tableSel.value)
    }
}
