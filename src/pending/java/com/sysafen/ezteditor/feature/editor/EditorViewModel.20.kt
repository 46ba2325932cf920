package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.common.OfficeCryptoException
import com.sysafen.ezteditor.core.common.OfficeProtectionType
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.newDocumentKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// This file shows one part of the EditorViewModel class: opening a document from a URI,
// including the password prompts, and moving through find results.
// Members used here, declared in other parts:
// suspend fun adoptSession (document key given, mode and last flag left at their defaults)
// private fun invalidateFormatOps()
// private fun moveFind(delta: Int)
// fun str(resId: Int, vararg args): String
// fun toast(message: String, duration: Int)
class EditorViewModel(application: Application) : AndroidViewModel(application) {

    private var session: EditorSession? = null
    private lateinit var repository: DocumentRepository
    private lateinit var opMutex: Mutex
    private lateinit var _uiState: MutableStateFlow<EditorUiState>
    private lateinit var eventChannel: Channel<UiEvent>
    private var sourceUri: String? = null
    private var sourceFormat: EditorSourceFormat? = null
    private var sourceSizeBytes = 0L
    private var sourcePasswordProtected = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty = false
    private var pendingPasswordUri: Uri? = null
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordAutosaveName: String = ""
    private var pendingPasswordFormat: String = ""
    private var pendingPasswordRequireSaveAs = false

    /** Opens a document from [uri], asking for a password when the file is protected. */
    fun openUri(uri: Uri, password: String? = null, requireSaveAs: Boolean = false) {
        invalidateFormatOps()
        viewModelScope.launch {
            // The busy flag is reset in finally, even when opening fails.
            opMutex.withLock {
                _uiState.update { it.copy(isBusy = true) }
                try {
                    val (bytes, name) = repository.readUri(uri)
                    val preflight = OfficeCrypto.probe(bytes, name)
                    // An OOXML-protected file is opened as DOCX without a format check on its
                    // bytes, unless the name ends in ".doc".
                    val activeFormat = if (
                        preflight.type == OfficeProtectionType.OOXML &&
                        !name.endsWith(".doc", ignoreCase = true)
                    ) EditorSourceFormat.DOCX else editorSourceFormatForOpen(bytes, name)
                    toast(str(R.string.ed_opening, name), 1600)
                    val newSession = withContext(Dispatchers.IO) {
                        openSessionFor(getApplication(), bytes, name, password)
                    }
                    if (newSession != null) {
                        // Clearing the pending state on success stops a later prompt from reusing
                        // this URI.
                        pendingPasswordUri = null
                        pendingPasswordAutosavePath = null
                        pendingPasswordAutosaveName = ""
                        pendingPasswordFormat = ""
                        pendingPasswordRequireSaveAs = false
                        if (!requireSaveAs) repository.persistPermission(uri)
                        // With requireSaveAs set, no source URI is kept and no permission is
                        // persisted, so the document has no location of its own to save back to.
                        sourceUri = if (requireSaveAs) null else uri.toString()
                        sourceFormat = activeFormat
                        sourceSizeBytes = bytes.size.toLong()
                        sourcePasswordProtected = preflight.passwordRequired
                        // The open password is kept for saving only when the probe reported OOXML
                        // protection. For other types it is null.
                        outputPassword = password
                            ?.takeIf { preflight.type == OfficeProtectionType.OOXML }
                        // Both fields start equal with protectionDirty false, so the protection
                        // counts as unchanged right after opening.
                        savedOutputPassword = outputPassword
                        protectionDirty = false
                        adoptSession(newSession, newDocumentKey("doc"))
                    } else {
                        toast(str(R.string.ed_open_fail, EditorSession.lastError()), 6000)
                    }
                } catch (e: OfficeCryptoException.PasswordRequired) {
                    // The URI and save mode are remembered so that a password reply can reopen the
                    // same file the same way.
                    pendingPasswordUri = uri
                    pendingPasswordFormat = e.format
                    pendingPasswordRequireSaveAs = requireSaveAs
                    // trySend does not suspend while the mutex is held.
                    eventChannel.trySend(UiEvent.RequestPassword(e.format, wrongPassword = false))
                } catch (e: OfficeCryptoException.WrongPassword) {
                    pendingPasswordUri = uri
                    pendingPasswordRequireSaveAs = requireSaveAs
                    // WrongPassword keeps the format stored by the earlier PasswordRequired
                    // prompt, and falls back to "Office" when none was stored.
                    val format = pendingPasswordFormat.ifBlank { "Office" }
                    eventChannel.trySend(UiEvent.RequestPassword(format, wrongPassword = true))
                } catch (t: Throwable) {
                    // Other failures clear the pending URI, so no password retry can follow.
                    pendingPasswordUri = null
                    toast(str(R.string.ed_open_fail, t.message ?: "?"), 6000)
                } finally {
                    _uiState.update { it.copy(isBusy = false) }
                }
            }
        }
    }

    fun previousFind() = moveFind(-1)

}
