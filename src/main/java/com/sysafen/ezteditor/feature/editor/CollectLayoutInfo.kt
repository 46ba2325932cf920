/*
 * Mirrors each layout info into the model's state and keeps the page counts and the approximate
 * flag in step with it.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.flow.update

internal suspend fun collectLayoutInfo(session: EditorSession, model: EditorViewModel) {
    session.layoutInfo.collect { info ->
        model._layoutInfo.value = info
        // PRINT 表示中は印刷ページ数もレイアウトの総ページ数に合わせる。
        if (model._uiState.value.viewMode == DocViewMode.PRINT) model._printPageCount.value = info.totalPages
        model._uiState.update { it.copy(pageCount = info.totalPages, pageApprox = info.partial) }
        // startComposeLoop is called on every emission whose layout is still partial.
        if (info.partial) model.startComposeLoop()
    }
}
