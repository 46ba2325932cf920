package com.sysafen.ezteditor.feature.sheets

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.renderTileAndNotify(
    currentSession: SheetSession?,
    tileSi: Int,
    x: Float,
    y: Float,
    w: Float,
    h: Float,
    scale: Float,
    bmp: Bitmap,
    onDone: Runnable,
) {
    // Render failures are swallowed and a null session skips drawing, so onDone still runs.
    runCatching {
        currentSession?.renderTile(tileSi, x, y, w, h, scale, bmp)
    }
    onDone.run()
}
