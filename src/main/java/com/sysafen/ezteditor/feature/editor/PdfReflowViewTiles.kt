package com.sysafen.ezteditor.feature.editor

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.EditorSession

/** docView render callback: renders one tile into [bmp]; [done] runs however the render ends. */
internal suspend fun requestTile(
    session: EditorSession, x: Float, y: Float, w: Float, h: Float,
    scale: Float, bmp: Bitmap, done: Runnable,
) {
    // done runs even if rendering throws or is cancelled.
    try {
        session.renderTile(x, y, w, h, scale, bmp)
    } finally {
        done.run()
    }
}
