/*
 * Waits the given delay, then, under the op mutex, exports the open document, autosaves it and
 * records it as a recent entry and as the last session.
 */
package com.sysafen.ezteditor.feature.editor

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

internal suspend fun EditorViewModel.scheduleAutosaveBody(delayMs: Long) {
    delay(delayMs)
    // Hold the op mutex while exporting and saving.
    opMutex.withLock {
        // With no open session the call ends without saving.
        val current = session ?: return
        // Skip autosave when the document has no changes.
        if (!documentHasChanges()) return
        // Any exception is swallowed and skips the steps after it, so the caller never sees an
        // error.
        runCatching {
            val ext = saveExt()
            val bytes = exportBytes(current, ext)
            val saved = repository.autosave(docKey, bytes, ext)
            val title = current.meta.value.title
            repository.touchRecent(
                sourceUri,
                title,
                saved,
                ext,
                true,
                docKey,
            )
            repository.saveLastSession(docKey, title, true)
        }
    }
}
