/*
 * Collect the session's layoutInfo and generation flows into the view; each call stays suspended
 * until its flow ends.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

internal suspend fun PdfReflowView.collectLayoutInfo(session: EditorSession) {
    session.layoutInfo.collect(LayoutInfoCollector(this))
}

internal suspend fun PdfReflowView.collectGeneration(session: EditorSession) {
    session.generation.collect(GenerationCollector(this))
}
