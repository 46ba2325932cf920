package com.sysafen.ezteditor.feature.slides

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.SlidesSession

/** High-res tile bake into [bmp]; render failures are ignored. Then runs [onDone]. */
suspend fun renderTileThenDone(
    session: SlidesSession?, onDone: Runnable,
    slideIdx: Int, x: Float, y: Float, w: Float, h: Float, scale: Float, bmp: Bitmap,
) {
    session?.runCatching { renderTile(slideIdx, x, y, w, h, scale, bmp) }
    // Runs even when session is null or renderTile throws, so onDone always fires.
    onDone.run()
}
