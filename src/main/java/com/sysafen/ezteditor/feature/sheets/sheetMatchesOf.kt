/*
 * Finds matches across the given search chunks using the requested query, match-case and
 * whole-word flags. It ignores the requested replacement and never touches view model state.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.DocumentSearch
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SheetSearchChunk
import com.sysafen.ezteditor.core.engine.SheetSearchMatch

internal fun SheetsViewModel.sheetMatchesOf(
    chunks: List<SheetSearchChunk>,
    requested: FindReplaceState,
): List<SheetSearchMatch> =
    DocumentSearch.sheetMatches(chunks, requested.query, requested.matchCase, requested.wholeWord)
