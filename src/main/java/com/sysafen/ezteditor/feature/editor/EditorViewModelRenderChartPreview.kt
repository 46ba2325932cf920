package com.sysafen.ezteditor.feature.editor

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.VdNative
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Renders a chart preview into [bmp] off the calling thread and reports
 *  success to [onDone]; a failing render reports `false`. */
internal suspend fun renderChartPreview(json: String, bmp: Bitmap, onDone: (Boolean) -> Unit) {
    val ok = withContext(Dispatchers.IO) {
        // Any exception from the native render becomes false instead of propagating.
        runCatching { VdNative.INSTANCE.chartPreview(json, bmp) }.getOrDefault(false)
    }
    // This runs back on the caller's context after the IO work finishes.
    onDone(ok)
}
