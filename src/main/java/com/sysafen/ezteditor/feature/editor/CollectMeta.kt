/*
 * Folds each meta emission from the session into the UI state's title and page count.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.flow.update

// タイトル・ページ数などのメタ更新を UI 状態に反映する。
internal suspend fun collectMeta(session: EditorSession, model: EditorViewModel) {
    session.meta.collect { meta ->
        model._uiState.update {
            // While partial, the larger of the estimate and the count is shown: an estimate of 12
            // with a count of 5 gives 12.
            it.copy(
                title = meta.title,
                pageCount = if (meta.partial) maxOf(meta.pagesEst, meta.pageCount) else meta.pageCount,
                pageApprox = meta.partial,
            )
        }
    }
}
