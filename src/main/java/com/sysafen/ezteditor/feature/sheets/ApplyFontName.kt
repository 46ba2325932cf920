/*
 * Sets a font name across a selection's rectangle through one tracked style batch.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SheetStylePatch

/**
 * The patch carries mask 2 and fontName; sheet is also handed to applyTracked.
 */
internal suspend fun SheetsViewModel.applyFontName(session: SheetSession, sheet: Int, target: GridSelection, name: String) = applyTracked(
    session, SheetOpBatch().apply { setStyle(sheet, target.r1, target.c1, target.r2, target.c2, SheetStylePatch(mask = 2, fontName = name)) },
    sheet = sheet,
)
