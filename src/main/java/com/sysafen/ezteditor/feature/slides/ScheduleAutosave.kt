package com.sysafen.ezteditor.feature.slides

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

/**
 * Debounced autosave: after [delayMs], if the document has unsaved changes, exports it, stores an
 * autosave snapshot and records it in recents and as the last session.
 *
 * Runs under the op lock; failures while saving are ignored.
 */
internal suspend fun SlidesViewModel.scheduleAutosave(delayMs: Long) {
    // The wait happens before taking the lock, so other ops are not blocked during the delay.
    delay(delayMs)
    opMutex.withLock {
        val current = session ?: return
        if (!documentHasChanges()) return
        // If any step throws, the remaining steps are skipped. The recents and last-session
        // entries are then left unchanged.
        runCatching {
            val ext = saveExt()
            val bytes = exportBytes(current, ext)
            val label = repository.autosave(docKey, bytes, ext)
            repository.touchRecent(sourceUri, titleName, label, ext, recoveryPending = true, docKey = docKey)
            repository.saveLastSession(docKey, titleName, recoveryPending = true)
        }
    }
}
