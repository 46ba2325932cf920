/*
 * Re-renders the missing-font notice whenever the document's font names, the system font state or
 * the Google font state changes.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import kotlinx.coroutines.flow.combine

internal suspend fun SheetsFragment.collectDocumentFonts() {
    // combine emits only after all three flows have emitted once, and the system font state only
    // triggers a recompute.
    combine(
        viewModel.documentFonts,
        SystemFontRepository.state,
        GoogleFontRepository.state,
    ) { names, _, googleState ->
        names to googleState
    }
        .collect { (names, googleState) ->
            renderMissingFonts(names, googleState)
        }
}
