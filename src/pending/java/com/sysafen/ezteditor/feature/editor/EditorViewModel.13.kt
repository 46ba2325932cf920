package com.sysafen.ezteditor.feature.editor

import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import android.app.Application

class EditorViewModel(
    application: Application,
) : AndroidViewModel(application) {

    private val repository = DocumentRepository(application)
    private val _uiState = MutableStateFlow(EditorUiState())
    private var docKey: String = ""
    private var sourceUri: String? = null
    private var sourceFormat: EditorSourceFormat = EditorSourceFormat.DOCX
    private var srcExt: String = ""
    private var sourcePasswordProtected = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty = false
    private var sourceSizeBytes: Long = 0
    private var srcReadOnly = false
    private var session: EditorSession? = null
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    private var autosaveJob: Job? = null
    private var exitAfterSaveRequested = false
    private val saveFence = SavedGenerationFence()
    private val opMutex = Mutex()

    fun exitWithoutChanges() {
        exitAfterSaveRequested = false
        // A document that already has a source file exits at once and keeps its autosaves; only a
        // never-saved document takes the discard path below.
        if (sourceUri != null) {
            eventChannel.trySend(UiEvent.ExitReady)
            return
        }
        // Người dùng không muốn giữ thay đổi chưa lưu nên phải huỷ autosave đang chờ trước.
        autosaveJob?.cancel()
        // A failed autosave discard is ignored so the recent entry is still removed and ExitReady
        // is still sent.
        viewModelScope.launch { runCatching { repository.discardAutosaves(docKey) }; repository.removeRecentByKey(docKey); session?.let { repository.saveLastSession(docKey, it.meta.value.title, false) }; eventChannel.trySend(UiEvent.ExitReady) }
    }

    fun exportAs(uri: Uri, ext: String) {
        // Chỉ huỷ autosave khi xuất cùng định dạng gốc.
        if (ext == srcExt) autosaveJob?.cancel()
        toast(str(R.string.ed_creating_file, ext), 1800)
        viewModelScope.launch {
            // Holding opMutex keeps this export from interleaving with other session operations.
            opMutex.withLock {
                val cur = session ?: return@launch
                runCatching {
                    val bytes = exportBytes(cur, ext)
                    // Empty output counts as a failure, so nothing is written to the target.
                    if (bytes.isEmpty()) error("empty")
                    val newUri = repository.writeNewUri(uri, bytes, ext)
                    Pair(bytes, newUri)
                }.onSuccess { (bytes, newUri) ->
                    val name = cur.meta.value.title
                    toast(str(R.string.ed_export_done, "$name.$ext"))
                    // Chỉ mở lại phiên trên file mới khi xuất đúng định dạng lưu.
                    if (ext != saveExt()) return@launch
                    repository.persistPermission(newUri)
                    sourceUri = newUri.toString()
                    sourceSizeBytes = bytes.size.toLong()
                    srcReadOnly = false
                    sourceFormat = EditorSourceFormat.DOCX
                    // The new file was written with outputPassword, so its protection now follows
                    // that value.
                    sourcePasswordProtected = outputPassword != null
                    val mounted = EditorSession.open(getApplication(), bytes, "$name.$ext", outputPassword) ?: error(EditorSession.lastError())
                    adoptSession(mounted, docKey, _uiState.value.mode)
                    // The reopened session's generation is marked saved so the edit status counts
                    // it as unchanged.
                    saveFence.markSaved(mounted.generation.value.toInt())
                    savedOutputPassword = outputPassword
                    protectionDirty = false
                    updateEditStatus()
                    repository.touchRecent(sourceUri, name, savedRecovery(bytes, srcExt), srcExt, false, docKey)
                    // The exit goes out only after the save has fully completed.
                    repository.saveLastSession(docKey, name, false); eventChannel.trySend(UiEvent.SaveCompleted); if (exitAfterSaveRequested) { exitAfterSaveRequested = false; eventChannel.trySend(UiEvent.ExitReady) }
                }.onFailure { toast(str(R.string.ed_export_err, it.message ?: "?"), 6000); exitAfterSaveRequested = false }
            }
        }
    }

}
