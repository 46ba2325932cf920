/*
 * Passes each emitted LayoutInfo to the view's docView, dropping values whose strip height is zero
 * or negative.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.LayoutInfo
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutInfoCollector(private val view: PdfReflowView) : FlowCollector<LayoutInfo> {
    override suspend fun emit(value: LayoutInfo) {
        if (value.stripHeight > 0f) view.docView.setLayoutInfoValue(value)
    }
}
