/*
 * Flips wrap on the whole selected range based on the anchor cell's current wrap state, then
 * applies the style patch as one tracked batch.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SheetStylePatch

internal suspend fun SheetsViewModel.toggleWrapBody(session: SheetSession, sheet: Int, t: GridSelection) {
    val st = session.cellState(sheet, t.anchorR, t.anchorC)
    val batch = SheetOpBatch()
    batch.setStyle(sheet, t.r1, t.c1, t.r2, t.c2, SheetStylePatch(4096, wrap = !st.wrap))
    applyTracked(session, batch)
}
