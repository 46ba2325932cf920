package com.sysafen.ezteditor.feature.slides

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Thumbnail bake into [bmp]; render failures are ignored. Then runs [onDone]. */
suspend fun renderThumbThenDone(session: SlidesSession?, onDone: Runnable, slideIdx: Int, bmp: Bitmap) {
    // runCatching swallows any render failure; a null session skips rendering.
    session?.runCatching { renderThumb(slideIdx, bmp) }
    // Called unconditionally, so onDone fires after success or failure.
    onDone.run()
}
