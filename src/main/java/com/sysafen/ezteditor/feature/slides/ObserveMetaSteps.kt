/*
 * Copies the count and undo/redo flags from each meta update and clamps cur to 0..count-1: cur 4
 * with count 3 becomes 2, and count 0 gives 0.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlidesSession
import kotlinx.coroutines.flow.update

internal suspend fun SlidesViewModel.observeMeta(session: SlidesSession) {
    session.meta.collect { m ->
        _uiState.update { s -> s.copy(count = m.count, cur = s.cur.coerceIn(0, kotlin.math.max(0, m.count - 1)), canUndo = m.canUndo, canRedo = m.canRedo) }
        updateEditStatus()
    }
}
