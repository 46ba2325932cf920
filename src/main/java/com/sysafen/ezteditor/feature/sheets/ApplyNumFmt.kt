/*
 * Applies one number format code to every cell in the selection's rectangle as a tracked batch.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.applyNumFmt(session: SheetSession, sheet: Int, target: GridSelection, code: String) = applyTracked(
    session, SheetOpBatch().apply { setNumFmt(sheet, target.r1, target.c1, target.r2, target.c2, code) },
)
