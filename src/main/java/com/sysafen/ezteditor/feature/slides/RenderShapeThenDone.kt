package com.sysafen.ezteditor.feature.slides

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.SlidesSession

/** High-res *shape* bake into [bmp]; render failures are ignored. Then runs [onDone]
 *  (mirrors renderTileThenDone). */
suspend fun renderShapeThenDone(
    session: SlidesSession?, onDone: Runnable,
    slideIdx: Int, shapeId: Int, x: Float, y: Float, w: Float, h: Float, scale: Float, bmp: Bitmap,
) {
    session?.runCatching { renderShape(slideIdx, shapeId, x, y, w, h, scale, bmp) }
    // Runs even when session is null or renderShape throws, so onDone always fires.
    onDone.run()
}
