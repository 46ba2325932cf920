package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import kotlinx.coroutines.flow.combine

/** Re-renders missing fonts whenever the document font set, the on-device
 *  family list, or the Google font state changes. */
internal suspend fun SlidesFragment.collectFontLists() {
    // Nothing renders until all three flows have emitted once; system font changes trigger
    // rendering though their value is dropped.
    combine(
        viewModel.documentFonts,
        SystemFontRepository.state,
        GoogleFontRepository.state,
    ) { docFonts, _, googleState -> Pair(docFonts, googleState) }
        .collect { (docFonts, googleState) -> renderMissingFonts(docFonts, googleState) }
}
