package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.common.OfficeCryptoException
import com.sysafen.ezteditor.core.common.OfficeProtectionType
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.newDocumentKey
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds one open workbook session and the grid selection, and keeps the source file's format and
 * protection so later writes can match them.
 */
class SheetsViewModel(app: Application) : AndroidViewModel(app) {

    // ---- state ----
    private val repository = DocumentRepository(app)
    private val opMutex = Mutex()
    private val _uiState = MutableStateFlow(SheetsUiState())
    private val _findState = MutableStateFlow(FindReplaceState())
    /**
     * Events go out through trySend, which never suspends, so sending while opMutex is held cannot
     * block; an event is dropped if the buffer is full.
     */
    private val eventChannel = Channel<SheetEvent>(capacity = Channel.BUFFERED)

    private var session: SheetSession? = null
    private var sel = GridSelection()

    private var statsJob: Job? = null

    private var sourceUri: String? = null
    private var srcExt: String = "xlsx"
    private var sourceFormat: SheetsSourceFormat = SheetsSourceFormat.XLSX
    private var sourceSizeBytes: Long = 0L
    private var sourcePasswordProtected = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty = false

    /**
     * Set when an open stops for a password, kept after a failed open, and cleared only when an
     * open succeeds.
     */
    private var pendingPasswordUri: Uri? = null
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordAutosaveName: String = ""
    private var pendingPasswordFormat: String = ""
    private var pendingPasswordRequireSaveAs = false

    // ---- selection ----
    fun onSelectionChanged(newSel: GridSelection) {
        invalidateFormatOps()
        sel = newSel
        _uiState.update { it.copy(sheetRangeRef = sheetRangeRef(newSel)) }
        op { refreshCellState(it) }
        scheduleMergeExpand(newSel)
        // Cancelling first means only the newest selection's stats get written after the 350 ms
        // pause.
        statsJob?.cancel()
        // Debounced so that quick selection changes don't recompute the stats each time.
        statsJob = viewModelScope.launch {
            delay(350L)
            // The session is read after the delay, so if it was closed meanwhile nothing is
            // written.
            val s = session ?: return@launch
            val text = if (newSel.single) "" else statsText(s)
            _uiState.update { it.copy(statsText = text) }
        }
    }

    // ---- find & replace ----
    fun openFindReplace() {
        _findState.update { it.copy(isOpen = true) }
        refreshFindMatches()
    }

    /** Opens the workbook at [uri]; asks for a password when the file needs one. */
    fun openUri(uri: Uri, password: String?, requireSaveAs: Boolean) {
        invalidateFormatOps()
        viewModelScope.launch {
            // The whole open, including the error branches, runs under the lock so no other op
            // sees a half-replaced session.
            opMutex.withLock {
                try {
                    val (bytes, name) = repository.readUri(uri)
                    toast(str(R.string.sh_opening, name), 1600)
                    val probe = OfficeCrypto.probe(bytes, name)
                    // Legacy `.xls`: OLE2 magic bytes on a file that is not OOXML.
                    val isLegacyXls = probe.type != OfficeProtectionType.OOXML &&
                        bytes.size >= 4 &&
                        bytes[0] == 0xD0.toByte() &&
                        bytes[1] == 0xCF.toByte() &&
                        bytes[2] == 0x11.toByte() &&
                        bytes[3] == 0xE0.toByte()
                    val isCsv = name.lowercase().endsWith(".csv")
                    val isXls = name.lowercase().endsWith(".xls")
                    // OLE2 files are never sniffed as ODS.
                    val isOds = !isLegacyXls && DocKind.sniff(ByteArrayInputStream(bytes), name) == DocKind.ODS
                    val opened = withContext(Dispatchers.IO) {
                        openSheetSession(getApplication(), bytes, name, password)
                    }
                    if (opened == null) {
                        // On failure the current session and pending fields are left as they were.
                        toast(str(R.string.sh_open_fail, SheetSession.lastError()), 6000)
                    } else {
                        val keptUri = uri
                        pendingPasswordUri = null
                        pendingPasswordAutosavePath = null
                        pendingPasswordAutosaveName = ""
                        pendingPasswordFormat = ""
                        pendingPasswordRequireSaveAs = false
                        if (isLegacyXls) {
                            toast(str(R.string.sh_legacy_import_notice), 6000)
                        }
                        if (!requireSaveAs) repository.persistPermission(keptUri)
                        // With requireSaveAs no permission is kept and sourceUri stays null, so a
                        // save needs a new destination.
                        sourceUri = if (requireSaveAs) null else keptUri.toString()
                        // Only ODS input keeps its own extension; CSV and XLS input map to "xlsx".
                        srcExt = when {
                            isOds -> "ods"
                            else -> "xlsx"
                        }
                        sourceFormat = when {
                            // A ".xls" name counts as legacy even without the OLE2 magic bytes.
                            isLegacyXls || isXls -> SheetsSourceFormat.LEGACY_XLS
                            isCsv -> SheetsSourceFormat.CSV
                            else -> SheetsSourceFormat.XLSX
                        }
                        sourceSizeBytes = bytes.size.toLong()
                        sourcePasswordProtected = probe.passwordRequired
                        // The password is kept for writing only when the file is OOXML-encrypted.
                        outputPassword = if (password != null && probe.type == OfficeProtectionType.OOXML) {
                            password
                        } else null
                        // Matching the saved password clears protectionDirty right after open.
                        savedOutputPassword = outputPassword
                        protectionDirty = false
                        val key = newDocumentKey("sheet")
                        val displayTitle = q00.s_2.e1(name, name)
                        adoptSession(opened, key, displayTitle)
                    }
                } catch (req: OfficeCryptoException.PasswordRequired) {
                    pendingPasswordUri = uri
                    pendingPasswordFormat = req.format
                    pendingPasswordRequireSaveAs = requireSaveAs
                    eventChannel.trySend(SheetEvent.RequestPassword(req.format, wrong = false))
                } catch (wp: OfficeCryptoException.WrongPassword) {
                    pendingPasswordUri = uri
                    pendingPasswordRequireSaveAs = requireSaveAs
                    // This falls back to "Office" when no PasswordRequired was caught before.
                    eventChannel.trySend(SheetEvent.RequestPassword(
                        pendingPasswordFormat.ifBlank { "Office" }, wrong = true))
                } catch (t: Throwable) {
                    pendingPasswordUri = null
                    toast(str(R.string.sh_open_fail, t.message ?: "?"), 6000)
                }
            }
        }
    }

    companion object
}
