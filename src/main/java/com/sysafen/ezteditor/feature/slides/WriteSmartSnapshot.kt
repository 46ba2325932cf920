/*
 * Writes the given bytes to a .pptx file in the app cache, named by safe and the session's current
 * generation value.
 */
package com.sysafen.ezteditor.feature.slides

import android.app.Application
import com.sysafen.ezteditor.core.engine.SlidesSession
import java.io.File

internal fun SlidesViewModel.writeSmartSnapshot(
    safe: String,
    session: SlidesSession,
    after: ByteArray,
): File {
    val dir = File(getApplication<Application>().cacheDir, "smart-actions")
    dir.mkdirs()
    // Calls with the same safe and generation overwrite the same file.
    return dir.resolve("$safe-${session.generation.value}.pptx").also {
        it.writeBytes(after)
    }
}
