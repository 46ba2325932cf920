package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.core.engine.CellState
import com.sysafen.ezteditor.core.engine.DocumentEditStatus
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSearchMatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SheetStylePatch
import i1.GeometryUtils
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.floor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

class SheetsViewModel(application: Application) : AndroidViewModel(application) {

    internal lateinit var session: SheetSession
    internal var si = 0
    private var statsExtended = false
    internal val repository: DocumentRepository
    internal val _uiState: MutableStateFlow<SheetsUiState>
    private val _editStatus: MutableStateFlow<DocumentEditStatus>
    private var findMatches = listOf<SheetSearchMatch>()
    internal val eventChannel: Channel<SheetEvent>
    internal lateinit var sel: GridSelection
    internal lateinit var docKey: String

    companion object

    private fun selectFindMatch(idx: Int) {
        op { session ->
            val match = findMatches.getOrNull(idx) ?: return@op
            if (match.sheet != si) {
                session.setActiveSheet(match.sheet)
                si = match.sheet
                refreshGrid(session)
            }
            sel = GridSelection.of(match.row, match.col, match.row, match.col)
            refreshCellState(session)
            eventChannel.trySend(SheetEvent.SelectCell(sel, true))
        }
    }

    // Spans wider than 1000 cells count as a single step.
    private fun span(rows: Boolean): Int = (if (rows) sel.r2 - sel.r1 + 1
        else (sel.c2 - sel.c1 + 1)).let { if (it > 1000) 1 else it }


    /** Status-bar statistics for the selection; only the count when every aggregate is zero. */
    private suspend fun statsText(session: SheetSession): String {
        val st = session.selectionStats(si, sel.r1, sel.c1, sel.r2, sel.c2)
        return when {
            st.count <= 0 -> ""
            st.sum == 0.0 && st.avg == 0.0 && st.min == 0.0 && st.max == 0.0 ->
                str(R.string.sh_stats_count, st.count)
            statsExtended ->
                str(R.string.sh_stats_min_max, statsFormat(st.min), statsFormat(st.max), st.count)
            else ->
                str(R.string.sh_stats_sum_average, statsFormat(st.sum), statsFormat(st.avg), st.count)
        }
    }



    private fun statsFormat(value: Double): String {
        // Values are rounded half up to two decimals. Whole results print with no fraction: 12.0
        // gives "12" and 1234.5 gives "1,234.50".
        val rounded = Math.round(value * 100.0) / 100.0
        val floored = floor(rounded)
        return if (rounded == floored) String.format("%,.0f", rounded)
        else String.format("%,.2f", rounded)
    }

    // ---- string helpers -----------------------------------------------------------------------

    internal fun str(id: Int, vararg args: Any): String =
        getApplication<Application>().getString(id, *args)

    // ---- Formatting -------------------------------------------------------------------------

    private fun styleSel(patch: SheetStylePatch) {
        if (!canEdit()) return
        // The selection and sheet index are captured before the deferred op runs, so the op still
        // targets the range chosen here even if the selection changes in the meantime.
        val sel = sel
        val si = si
        // The product is computed as a Long so a very large selection cannot overflow Int and slip
        // under the 20,000-cell limit.
        if ((sel.r2 - sel.r1 + 1).toLong() * (sel.c2 - sel.c1 + 1) > 20_000) {
            toast(str(R.string.sh_sel_too_big)); return
        }
        formatOp("style-" + patch.mask) { session ->
            applyTracked(session, SheetOpBatch().also { it.styleRange(si, sel, patch) })
        }
    }

    // ---- autosave snapshot --------------------------------------------------------------------

    private suspend fun syncSavedSnapshot(bytes: ByteArray, format: String): String? =
        try {
            repository.autosave(docKey, bytes, format)
        } catch (_: Throwable) {
            // A failed autosave discards the stored copy so no partial snapshot remains. Errors
            // from the discard itself are ignored.
            runCatching { repository.discardAutosave(docKey, format) }
            null
        }

    private fun toast(text: String, severity: Int = 3800) {
        eventChannel.trySend(SheetEvent.Toast(text, severity))
    }

    private fun toggleFlag(location: Int, bit: Int, current: (CellState) -> Boolean) {
        if (!canEdit()) return
        val sel = sel
        val si = si
        if ((sel.r2 - sel.r1 + 1).toLong() * (sel.c2 - sel.c1 + 1) > 20_000) {
            toast(str(R.string.sh_sel_too_big)); return
        }
        formatOp("flag-$location", true) { session ->
            val turnOn = !current(_uiState.value.cellState)
            applyTracked(session, SheetOpBatch().also { it.setFlag(si, sel, location, bit, turnOn) })
        }
    }

    private fun uniqueName(base: String): String {
        val taken = _uiState.value.sheetNames.map { it.lowercase(Locale.ROOT) }
        // Search starts after the current sheet count and compares names case-insensitively. With
        // three sheets, index 4 is tried first.
        var n = taken.size + 1
        var cand = GeometryUtils.nameWithIndex(n, base)
        while (cand.lowercase(Locale.ROOT) in taken) { n++; cand = GeometryUtils.nameWithIndex(n, base) }
        return cand
    }

    // ---- Snapshot state ------------------------------------------------------------------------

    internal fun updateEditStatus() {
        _editStatus.value = DocumentEditStatus(
            documentHasChanges(),
            hasUndo(),
            hasRedo(),
        )
    }

    fun addSheet() {
        if (!canEdit()) return
        op { session ->
            val idx = _uiState.value.sheetNames.size
            val batch = SheetOpBatch().also { it.addSheet(idx, uniqueName("Sheet")) }
            applyTracked(session, batch)
            session.setActiveSheet(idx)
        }
    }

    /**
     * Adds [dp] decimal places (a negative value removes them) to the cell's number format.
     */
    fun adjustDec(dp: Int) {
        val code = _uiState.value.cellState.numFmt
        // "@" is the text format, where decimal places have no meaning.
        if (code == "@") return
        // "General" has no digit placeholders of its own, so it is adjusted as if it were "0".
        // With dp = 2 it becomes "0.00".
        val sections = (if (code == "General") "0" else code).split(";").toMutableList()
        // A first section with no '0' placeholder has no digit run to widen or narrow, so the
        // format is left unchanged.
        if (!sections[0].contains('0')) return
        // only the first section is adjusted
        val m = Pattern.compile("(0+)(\\.0+)?").matcher(sections[0])
        if (!m.find()) return
        val intPart = m.group(1) ?: ""
        val frac = m.group(2) ?: ""
        // Example: "0.00" with dp = 1 has a fraction of ".00", so 2 + 1 = 3 places and the result
        // is "0.000". A result below zero is clamped, which drops the decimal point entirely.
        var ntot = (if (frac.isEmpty()) 0 else frac.length - 1) + dp
        if (ntot < 0) ntot = 0
        val num = intPart + if (ntot > 0) "." + "0".repeat(ntot) else ""
        sections[0] = sections[0].substring(0, m.start()) + num + sections[0].substring(m.end())
        setNumFmt(sections.joinToString(";"))
    }

}
