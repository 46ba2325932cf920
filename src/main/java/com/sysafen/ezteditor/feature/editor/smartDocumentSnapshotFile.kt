package com.sysafen.ezteditor.feature.editor

import android.app.Application
import com.sysafen.ezteditor.core.engine.EditorSession
import java.io.File

/** Writes a document snapshot for the smart actions under the cache dir's `smart-actions` folder as
 *  `<safe>-<generation>.<ext>` and returns the file. */
internal suspend fun smartDocumentSnapshotFile(
    model: EditorViewModel,
    safe: String,
    session: EditorSession,
    ext: String,
    bytes: ByteArray,
): File {
    val dir = File(model.getApplication<Application>().cacheDir, "smart-actions")
    // The result is ignored; if the folder is still missing, writeBytes throws.
    dir.mkdirs()
    val generation = session.generation.value
    // Same generation overwrites the file; e.g. safe "doc", generation 7, ext "pdf" gives
    // doc-7.pdf.
    return dir.resolve("$safe-$generation.$ext").also { it.writeBytes(bytes) }
}
