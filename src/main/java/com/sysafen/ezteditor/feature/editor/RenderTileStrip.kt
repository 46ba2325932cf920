package com.sysafen.ezteditor.feature.editor

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.EditorSession

/**
 * Renders one strip into [target]. A failing render is swallowed, and [onDone] always runs
 * afterwards.
 */
internal suspend fun renderTileStrip(
    session: EditorSession?,
    stripX: Float,
    stripY: Float,
    w: Float,
    h: Float,
    scale: Float,
    target: Bitmap,
    onDone: Runnable,
) {
    // A null session skips the render but still reaches onDone.
    if (session != null) {
        runCatching { session.renderTile(stripX, stripY, w, h, scale, target) }
    }
    // Runs after any render failure, so the caller is always notified.
    onDone.run()
}
