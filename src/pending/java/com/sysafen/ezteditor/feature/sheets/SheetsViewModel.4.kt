package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.common.OfficeCryptoException
import com.sysafen.ezteditor.core.common.OfficeProtectionType
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.SheetSession
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class SheetsViewModel(application: Application) : AndroidViewModel(application) {
    private var outputPassword: String? = null
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordUri: Uri? = null
    private var protectionDirty = false
    private var savedOutputPassword: String? = null
    internal var session: SheetSession? = null
    private var sourcePasswordProtected = false
    private var sourceSizeBytes = 0L
    internal var sourceUri: String? = null
    internal val repository = DocumentRepository(application)
    internal val opMutex = Mutex()
    internal val eventChannel = Channel<SheetEvent>(Channel.BUFFERED)
    private var sourceFormat = SheetsSourceFormat.GENERATED
    private val saveFence = SavedGenerationFence()
    private var pendingPasswordAutosaveName = ""
    private var pendingPasswordFormat = ""
    private var srcExt = "xlsx"

    private fun openAutosave(path: String, name: String, password: String? = null) {
        viewModelScope.launch {
            // Held until the finally block so no other sheet operation runs while the session and
            // source fields are swapped; every exit path, including a thrown exception, releases
            // it.
            opMutex.lock()
            try {
                // When the autosave cannot be read, the failure toast shows the path instead of an
                // engine error.
                repository.readAutosave(path)?.let { bytes ->
                    val sessionExt = File(path).extension.lowercase().ifEmpty { "xlsx" }
                    val sizingCrypto = OfficeCrypto.probe(bytes, File(path).name)
                    // Parsing runs off the main thread. A null result means the engine rejected
                    // the bytes, and the reason comes from lastError.
                    val openedSession = withContext(Dispatchers.Default) { openSession(bytes, path, password = password) }
                    if (openedSession == null) {
                        toast(str(R.string.sh_open_fail, SheetSession.lastError()), 6000)
                    } else {
                        pendingPasswordUri = null; pendingPasswordAutosavePath = null; pendingPasswordAutosaveName = ""; pendingPasswordFormat = ""
                        sourceUri = null
                        // Any extension other than "ods", including an empty one, is treated as
                        // xlsx.
                        srcExt = if (sessionExt == "ods") "ods" else "xlsx"
                        sourceFormat = SheetsSourceFormat.GENERATED
                        sourceSizeBytes = bytes.size.toLong(); sourcePasswordProtected = sizingCrypto.passwordRequired
                        // Only OOXML protection keeps the password for the output; other
                        // protection types save without one.
                        outputPassword = password?.takeIf { sizingCrypto.type == OfficeProtectionType.OOXML }
                        savedOutputPassword = outputPassword
                        protectionDirty = false
                        adoptSession(openedSession, File(path).name.substringBeforeLast('.'), name)
                        // A restored autosave has no sourceUri, so it counts as unsaved until it
                        // is written somewhere.
                        saveFence.markUnsaved()
                        updateEditStatus()
                    }
                } ?: toast(str(R.string.sh_open_fail, path), 6000)
            } catch (exc: OfficeCryptoException.PasswordRequired) {
                // These are kept so a password entered later can retry this same autosave.
                pendingPasswordUri = null; pendingPasswordAutosavePath = path; pendingPasswordAutosaveName = name; pendingPasswordFormat = exc.format
                eventChannel.trySend(SheetEvent.RequestPassword(exc.format, false))
            } catch (exc: OfficeCryptoException.WrongPassword) {
                pendingPasswordUri = null; pendingPasswordAutosavePath = path; pendingPasswordAutosaveName = name
                // The format comes from an earlier PasswordRequired. "Office" covers the case
                // where none was recorded, and true sets this prompt apart from the first one.
                eventChannel.trySend(SheetEvent.RequestPassword(pendingPasswordFormat.ifBlank { "Office" }, true))
            } catch (exc: Throwable) {
                // Clears the pending autosave so a later password is not applied to a file that
                // failed for another reason.
                pendingPasswordAutosavePath = null; pendingPasswordAutosaveName = ""
                toast(str(R.string.sh_open_fail, exc.message ?: "?"), 6000)
            } finally { opMutex.unlock() }
        }
    }

    private fun recentExt(): String {
        return when (sourceFormat) {
            // These formats report their own recent-file extension. All others use srcExt.
            SheetsSourceFormat.LEGACY_XLS, SheetsSourceFormat.CSV -> sourceFormat.recentExt
            else -> srcExt
        }
    }

    companion object
}
