/*
 * Renders one tile into the supplied bitmap when a session exists, then calls the callback.
 */
package com.sysafen.ezteditor.feature.sheets

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.renderTileAndNotify(
    currentSession: SheetSession?,
    sheet: Int,
    tileX: Float,
    tileY: Float,
    scale: Float,
    contentLeft: Float,
    bodyTop: Float,
    bmp: Bitmap,
    onDone: Runnable,
) {
    // Any exception from rendering is swallowed, so onDone still runs after a failure or a null
    // session.
    runCatching {
        currentSession?.renderTile(sheet, tileX, tileY, scale, contentLeft, bodyTop, bmp)
    }
    onDone.run()
}
