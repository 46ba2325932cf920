package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.OperationCoalescer
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SheetSearchMatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SheetStylePatch
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SheetsViewModel(application: Application) : AndroidViewModel(application) {

    private var session: SheetSession? = null

    val opMutex = Mutex()

    // Formatting requests are coalesced per key. A queued op runs under opMutex and only if its
    // epoch is still current; invalidateFormatOps() bumps the epoch and drops pending ops.
    private val formatOps = OperationCoalescer<SheetFormatOp>()

    private var formatEpoch = 0
    private fun formatOp(
        key: String,
        toggle: Boolean = false,
        block: suspend (SheetSession) -> Unit,
    ) {
        val request = SheetFormatOp(formatEpoch, block)
        val started = if (toggle) formatOps.offerToggle(key, request)
        else formatOps.offerLatest(key, request)
        // When false, a runner already exists for this key and will pick up the request.
        if (!started) return
        viewModelScope.launch {
            try {
                while (true) {
                    val next = formatOps.take(key)
                    if (next != null) {
                        try {
                            opMutex.withLock {
                                // Requests queued before invalidateFormatOps() carry an older
                                // epoch and are dropped here, even if they were already taken and
                                // waiting on the mutex.
                                if (next.epoch == formatEpoch) {
                                    session?.let { next.block(it) }
                                }
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown rather than shown as a toast, so the outer
                            // handler can release the key.
                            throw e
                        } catch (e: Throwable) {
                            toast(e.message ?: str(R.string.sh_formatting_failed), 5000)
                        }
                    }
                    // This runner keeps draining requests for the key until the coalescer reports
                    // it idle.
                    if (formatOps.finishIfIdle(key)) return@launch
                }
            } catch (e: Throwable) {
                // Free the key so later requests for it can start a new runner.
                formatOps.release(key)
                throw e
            }
        }
    }

    private fun invalidateFormatOps() {
        formatEpoch++
        formatOps.clearPending()
    }

    private val _uiState = MutableStateFlow(SheetsUiState())

    private val _findState = MutableStateFlow(FindReplaceState())
    private var outputPassword: String? = null
    private var findMatches: List<SheetSearchMatch> = emptyList()

    private suspend fun exportBytes(session: SheetSession, format: String): ByteArray {
        val plain = when (format) {
            "pdf" -> session.exportPdf()
            "ods" -> session.exportOds()
            else -> session.exportXlsx()
        }
        // The password is applied only to xlsx output. Protection runs on Dispatchers.IO.
        return outputPassword?.let { pass ->
            if (format != "xlsx") plain
            else withContext(Dispatchers.IO) { protectXlsx(plain, pass) }
        } ?: plain
    }

    private fun matchLabel(match: SheetSearchMatch?): String =
        match?.let {
            "${_uiState.value.sheetNames.getOrNull(it.sheet).orEmpty()}!${sheetRefA1(it.row, it.col)} • ${it.preview}"
        }.orEmpty()

    private fun flagPatch(sheet: Int, flag: Int, enable: Boolean) =
        SheetStylePatch(sheet, styleFlagsValue = if (enable) flag else 0)

    private fun moveFind(delta: Int) {
        if (findMatches.isEmpty()) return
        // Adding size keeps the sum non-negative before the modulo. With 5 matches, current -1 is
        // treated as 0, and delta -1 gives (5+0-1)%5 = 4, wrapping to the last match.
        val next = (findMatches.size + _findState.value.current.coerceAtLeast(0) + delta) % findMatches.size
        _findState.update { it.copy(current = next, label = matchLabel(findMatches[next])) }
        selectFindMatch(next)
    }

    private fun op(block: suspend (SheetSession) -> Unit) {
        viewModelScope.launch {
            try {
                opMutex.withLock {
                    // With no open session the block is skipped silently, without a toast.
                    val document = session ?: return@launch
                    block(document)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                toast(e.message ?: str(R.string.sh_operation_failed), 5000)
            }
        }
    }
}
