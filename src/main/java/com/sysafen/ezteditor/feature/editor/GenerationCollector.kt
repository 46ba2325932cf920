/*
 * Forwards each emitted generation number straight to the view's docView.
 */
package com.sysafen.ezteditor.feature.editor

import kotlinx.coroutines.flow.FlowCollector

internal class GenerationCollector(private val view: PdfReflowView) : FlowCollector<Int> {
    override suspend fun emit(value: Int) { view.docView.setDocGeneration(value) }
}
