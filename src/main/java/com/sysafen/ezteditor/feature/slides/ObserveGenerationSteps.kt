/*
 * Copies each new generation into state, updates the edit status, and recomputes find matches only
 * while find is open.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlidesSession

internal suspend fun SlidesViewModel.observeGeneration(session: SlidesSession) {
    session.generation.collect { g ->
        _generation.value = g
        updateEditStatus()
        if (_findState.value.open) refreshFindMatches()
    }
}
