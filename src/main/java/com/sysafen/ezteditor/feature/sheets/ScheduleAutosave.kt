/*
 * Waits delayMs, then under opMutex exports the open session in the save format, stores it as an
 * autosave and records it in recents and as the last session.
 */
package com.sysafen.ezteditor.feature.sheets

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

internal suspend fun SheetsViewModel.runAutosave(delayMs: Long) {
    delay(delayMs)
    opMutex.withLock {
        val session = session ?: return
        // Nothing is written when the session has no unsaved changes.
        if (!documentHasChanges()) return
        // Autosave failures are ignored.
        runCatching {
            val ext = saveExt()
            val bytes = exportBytes(session, ext)
            val autoUri = repository.autosave(docKey, bytes, ext)
            repository.touchRecent(
                sourceUri,
                _uiState.value.title,
                autoUri,
                ext,
                true,
                docKey,
            )
            repository.saveLastSession(docKey, _uiState.value.title, true)
        }
    }
}
