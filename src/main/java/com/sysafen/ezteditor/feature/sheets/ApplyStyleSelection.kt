/*
 * Applies a caller-built style patch to the selection's rectangle, from r1,c1 to r2,c2, in one
 * tracked batch.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SheetStylePatch

internal suspend fun SheetsViewModel.applyStyleSelection(
    session: SheetSession,
    sheet: Int,
    target: GridSelection,
    patch: SheetStylePatch,
) = applyTracked(session, SheetOpBatch().apply { setStyle(sheet, target.r1, target.c1, target.r2, target.c2, patch) })
