/*
 * Builds a formula index for a session off the main dispatcher and publishes it only if that
 * session is still current.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SheetsViewModel.runFormulaIndex(target: SheetSession) {
    val meta = target.meta.value
    // A failed chunk read falls back to an empty list.
    val chunks = runCatching { target.searchChunks() }.getOrDefault(emptyList())
    val index = withContext(Dispatchers.Default) {
        FormulaWorkbookIndexBuilder.build(meta, chunks)
    }
    if (session === target) {
        _formulaWorkbookIndex.value = index
    }
}
