package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.common.OfficeCryptoException
import com.sysafen.ezteditor.core.common.OfficeProtectionType
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

class EditorViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = DocumentRepository()
    private val saveFence = SavedGenerationFence()
    private val _uiState = MutableStateFlow(EditorUiState())
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    private var session: EditorSession? = null
    private var sourceUri: String? = null
    private var sourceFormat: EditorSourceFormat = EditorSourceFormat.UNSAVED
    private var sourceSizeBytes: Long = 0L
    private var sourcePasswordProtected: Boolean = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty = false

    private var pendingPasswordUri: Uri? = null
    /** Autosave file to reopen once a password has been entered (not content://). */
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordAutosaveName: String = ""

    private var pendingPasswordFormat: String = ""

    /** Extension of the opened source file. */
    private var srcExt: String = "docx"

    /**
     * Opens an autosave file, then adopts it as a new unsaved document. Pass a null password on
     * the first attempt. A password failure stores the path for a retry.
     */
    private fun openAutosave(path: String, name: String, password: String?) {
        viewModelScope.launch {
            opMutex.withLock {
                _uiState.update { it.copy(busy = true) }
                try {
                    val bytes = repository.readAutosave(path)
                    if (bytes == null) {
                        toast(str(R.string.ed_open_fail, path), 6000)
                        // Returning here still runs the finally block, so busy is cleared and the
                        // mutex is released.
                        return@launch
                    }
                    var ext = File(path).extension
                    // A file with no extension is treated as docx, both for the probe name and for
                    // srcExt.
                    if (ext.isEmpty()) ext = "docx"
                    val probe = OfficeCrypto.probe(bytes, "$name.$ext")
                    val sess = withContext(Dispatchers.IO) {
                        openAutosaveSession(bytes, name, ext, password)
                    }
                    if (sess == null) {
                        toast(str(R.string.ed_open_fail, EditorSession.lastError()), 6000)
                        return@launch
                    }
                    // Pending password state is cleared only after the session has opened.
                    pendingPasswordUri = null
                    pendingPasswordAutosavePath = null
                    pendingPasswordAutosaveName = ""
                    pendingPasswordFormat = ""
                    sourceUri = null
                    sourceFormat = EditorSourceFormat.UNSAVED
                    sourceSizeBytes = bytes.size.toLong()
                    sourcePasswordProtected = probe.passwordRequired
                    // Only an OOXML password is kept for saving.
                    outputPassword = if (password != null && probe.type == OfficeProtectionType.OOXML) password else null
                    // Both passwords start equal and protectionDirty starts false, so a fresh open
                    // never counts as a protection change.
                    savedOutputPassword = outputPassword
                    protectionDirty = false
                    val fileName = File(path).name
                    adoptSession(sess, q00.s_2.e1(fileName, fileName))
                    srcExt = ext
                    // An autosave has no source URI, so it always starts out unsaved.
                    saveFence.markUnsaved()
                    updateEditStatus()
                } catch (e: OfficeCryptoException.PasswordRequired) {
                    // Password needed: remember the autosave and ask for it
                    pendingPasswordUri = null
                    pendingPasswordAutosavePath = path
                    pendingPasswordAutosaveName = name
                    pendingPasswordFormat = e.format
                    eventChannel.trySend(UiEvent.RequestPassword(e.format, false))
                } catch (e: OfficeCryptoException.WrongPassword) {
                    pendingPasswordUri = null
                    pendingPasswordAutosavePath = path
                    pendingPasswordAutosaveName = name
                    // The format comes from the earlier PasswordRequired prompt. A blank format
                    // falls back to "Office".
                    val format = if (pendingPasswordFormat.isBlank()) "Office" else pendingPasswordFormat
                    // This sends true, while the first prompt sends false.
                    eventChannel.trySend(UiEvent.RequestPassword(format, true))
                } catch (e: Throwable) {
                    // Other failures drop the autosave retry target.
                    pendingPasswordAutosavePath = null
                    pendingPasswordAutosaveName = ""
                    toast(str(R.string.ed_open_fail, e.message ?: "?"), 6000)
                } finally {
                    _uiState.update { it.copy(busy = false) }
                }
            }
        }
    }

    /** Serializes operations on the current session. */
    private val opMutex = Mutex()

}
