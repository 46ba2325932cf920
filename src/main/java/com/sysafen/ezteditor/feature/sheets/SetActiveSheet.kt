/*
 * Switches the session to sheet i and resets the selection to a default GridSelection; picking the
 * current sheet does nothing.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.setActiveSheetAndNotify(session: SheetSession, i: Int) {
    if (i == activeSheetIndex) return
    session.setActiveSheet(i)
    eventChannel.trySend(SheetEvent.SelectCell(GridSelection(), false))
    onSelectionChanged(GridSelection())
}
