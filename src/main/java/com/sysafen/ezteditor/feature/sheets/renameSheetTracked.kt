/*
 * Wraps a single sheet rename in a one-operation batch and passes it, with the session, to
 * applyTracked.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.renameSheetTracked(session: SheetSession, index: Int, name: String) {
    val batch = SheetOpBatch()
    batch.renameSheet(index, name)
    applyTracked(session, batch)
}
