/*
 * Drives a screen that converts an office document to PDF, keeping all UI data in one
 * OfficePdfState flow. start either reattaches to a background job whose id survived in
 * SavedStateHandle, or reads and inspects the source off the main thread to build sheet or slide
 * choices. While status is READY the setters edit those choices, and convert turns them into
 * options and enqueues a job through OfficeToPdfJobs. The job id and source name are saved so that
 * a recreated view model can resume observing. Job snapshots are then folded into the same state,
 * and observerJob holds whichever analysis, scheduling or observing coroutine is active, each new
 * one cancelling the previous.
 */
package com.sysafen.ezteditor.feature.convert

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.engine.OfficePdfJobSnapshot
import com.sysafen.ezteditor.core.engine.OfficePdfJobStage
import com.sysafen.ezteditor.core.engine.OfficePdfJobState
import com.sysafen.ezteditor.core.engine.OfficePdfOptions
import com.sysafen.ezteditor.core.engine.OfficeToPdfConverter
import com.sysafen.ezteditor.core.engine.OfficeToPdfJobs
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SlidesSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID

class OfficeToPdfViewModel(
    app: Application,
    private val savedState: SavedStateHandle
) : AndroidViewModel(app) {
    /**
     * Every method writes here, and the screen only reads the read-only view below.
     */
    private val _state = MutableStateFlow(OfficePdfState())
    val state: StateFlow<OfficePdfState> = _state

    /**
     * Guards start so that calling it again, for example after a configuration change, does not
     * re-analyze or reattach; only start and retry set it, and nothing sets it back to false.
     */
    private var started = false
    /**
     * The single active coroutine; analyze, enqueue and observe cancel it before launching their
     * own, so two collectors never write state at once.
     */
    private var observerJob: Job? = null

    fun start(uri: Uri) {
        if (started) return
        started = true

        // A missing or malformed saved id yields null, which falls through to a fresh analysis of
        // uri.
        val persistedWorkId = savedState.get<String>(KEY_WORK_ID)?.let {
            runCatching { UUID.fromString(it) }.getOrNull()
        }
        if (persistedWorkId != null) {
            // QUEUED is shown until the first snapshot arrives; the saved source name is used when
            // present, otherwise the current name is kept.
            _state.update {
                it.copy(
                    status = OfficePdfStatus.RUNNING,
                    stage = OfficePdfJobStage.QUEUED,
                    fileName = savedState.get<String>(KEY_SOURCE_NAME) ?: it.fileName
                )
            }
            observe(persistedWorkId)
        } else {
            analyze(uri)
        }
    }

    /**
     * Like every setter here, this is ignored unless status is READY, so choices cannot change
     * while analyzing, running, or after completion.
     */
    fun setUsePrintAreas(value: Boolean) {
        if (_state.value.status != OfficePdfStatus.READY) return
        _state.update { it.copy(usePrintAreas = value) }
    }

    fun setIncludeNotes(value: Boolean) {
        if (_state.value.status != OfficePdfStatus.READY) return
        _state.update { it.copy(includeNotes = value) }
    }

    /**
     * Turning hidden sheets off deselects every hidden sheet; turning them on leaves selections
     * untouched, so hidden sheets stay unselected until picked.
     */
    fun setIncludeHiddenSheets(value: Boolean) {
        if (_state.value.status != OfficePdfStatus.READY) return
        _state.update { state ->
            val sheets = if (value) state.sheets else state.sheets.map { sheet ->
                if (sheet.hidden) sheet.copy(selected = false) else sheet
            }
            state.copy(includeHiddenSheets = value, sheets = sheets)
        }
    }

    /**
     * A hidden sheet while includeHiddenSheets is false is forced to unselected, so selecting all
     * with value true still leaves it out.
     */
    fun setAllSheetsSelected(value: Boolean) {
        if (_state.value.status != OfficePdfStatus.READY) return
        _state.update { state ->
            state.copy(
                sheets = state.sheets.map { sheet ->
                    if (sheet.hidden && !state.includeHiddenSheets) sheet.copy(selected = false)
                    else sheet.copy(selected = value)
                }
            )
        }
    }

    /**
     * Matches on OfficeSheetChoice.index, which is the sheet's position from analysis; an unknown
     * index changes nothing, and a hidden sheet cannot be toggled while hidden sheets are
     * excluded.
     */
    fun setSheetSelected(index: Int, value: Boolean) {
        if (_state.value.status != OfficePdfStatus.READY) return
        _state.update { state ->
            state.copy(
                sheets = state.sheets.map { sheet ->
                    if (sheet.index != index || (sheet.hidden && !state.includeHiddenSheets)) {
                        sheet
                    } else {
                        sheet.copy(selected = value)
                    }
                }
            )
        }
    }

    fun setAllSlidesSelected(value: Boolean) {
        if (_state.value.status != OfficePdfStatus.READY) return
        _state.update { state ->
            state.copy(slides = state.slides.map { it.copy(selected = value) })
        }
    }

    /**
     * An index not present in slides leaves the list unchanged.
     */
    fun setSlideSelected(index: Int, value: Boolean) {
        if (_state.value.status != OfficePdfStatus.READY) return
        _state.update { state ->
            state.copy(
                slides = state.slides.map {
                    if (it.index == index) it.copy(selected = value) else it
                }
            )
        }
    }

    fun convert(uri: Uri) {
        val current = _state.value
        // canConvert and toOptions belong to OfficePdfState; this only adds the READY check before
        // scheduling.
        if (current.status != OfficePdfStatus.READY || !current.canConvert) return
        enqueue(uri, current.toOptions())
    }

    /**
     * With no saved job id, meaning analysis or scheduling has not yet produced a job, only the
     * local coroutine is stopped.
     */
    fun cancel() {
        val workId = savedState.get<String>(KEY_WORK_ID)
            ?.let { runCatching { UUID.fromString(it) }.getOrNull() }
        if (workId == null) {
            observerJob?.cancel()
            _state.update { it.copy(status = OfficePdfStatus.CANCELLED) }
            return
        }
        viewModelScope.launch {
            // A failed cancel request is swallowed, so the id is still cleared and the state still
            // becomes CANCELLED.
            runCatching { OfficeToPdfJobs.cancel(getApplication(), workId) }
            // Removing the id keeps a later start or retry from reattaching to the cancelled job.
            savedState.remove<String>(KEY_WORK_ID)
            _state.update { it.copy(status = OfficePdfStatus.CANCELLED) }
        }
    }

    fun retry(uri: Uri) {
        if (_state.value.status != OfficePdfStatus.ERROR &&
            _state.value.status != OfficePdfStatus.CANCELLED
        ) return

        // The old observer and saved id are dropped first, so snapshots from the previous job can
        // no longer overwrite the state.
        observerJob?.cancel()
        observerJob = null
        savedState.remove<String>(KEY_WORK_ID)

        // A null family means analysis never succeeded, so the source is read again; started is
        // set so that a later start call cannot trigger a second analysis.
        if (_state.value.family == null) {
            started = true
            analyze(uri)
            return
        }

        // Keep the analyzed document and the user's selections.
        _state.update { it.copy(status = OfficePdfStatus.READY, error = null) }
    }

    /**
     * Status becomes RUNNING at STAGING immediately, before the job handle exists.
     */
    private fun enqueue(uri: Uri, options: OfficePdfOptions) {
        observerJob?.cancel()
        _state.update {
            it.copy(
                status = OfficePdfStatus.RUNNING,
                stage = OfficePdfJobStage.STAGING,
                error = null
            )
        }
        observerJob = viewModelScope.launch {
            try {
                val handle = OfficeToPdfJobs.enqueue(getApplication(), uri, options)
                // The id and name are saved before collecting, so if the process is recreated,
                // start can resume observing this job.
                savedState.set(KEY_WORK_ID, handle.id.toString())
                savedState.set(KEY_SOURCE_NAME, handle.sourceName)
                _state.update {
                    it.copy(stage = OfficePdfJobStage.QUEUED, fileName = handle.sourceName)
                }
                collect(handle.id)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                _state.update {
                    it.copy(
                        status = OfficePdfStatus.ERROR,
                        error = error.message ?: str(R.string.office_pdf_error_schedule)
                    )
                }
            }
        }
    }

    private fun observe(workId: UUID) {
        observerJob?.cancel()
        observerJob = viewModelScope.launch {
            collect(workId)
        }
    }

    /**
     * Suspends for as long as the job flow emits, or until observerJob is cancelled.
     */
    private suspend fun collect(workId: UUID) {
        OfficeToPdfJobs.observe(getApplication(), workId).collect(::applySnapshot)
    }

    private fun applySnapshot(snapshot: OfficePdfJobSnapshot) {
        // Maps each job state onto a screen status; QUEUED and RUNNING both show as RUNNING and
        // differ only by stage.
        when (snapshot.state) {
            OfficePdfJobState.QUEUED,
            OfficePdfJobState.RUNNING -> _state.update {
                it.copy(
                    status = OfficePdfStatus.RUNNING,
                    stage = snapshot.stage,
                    error = null
                )
            }

            OfficePdfJobState.SUCCEEDED -> _state.update {
                it.copy(
                    status = OfficePdfStatus.DONE,
                    stage = snapshot.stage,
                    sourceKind = snapshot.sourceKind ?: it.sourceKind,
                    resultPath = snapshot.resultPath,
                    resultName = snapshot.resultName,
                    error = null
                )
            }

            OfficePdfJobState.FAILED -> _state.update {
                it.copy(
                    status = OfficePdfStatus.ERROR,
                    stage = snapshot.stage,
                    error = snapshot.error ?: "Chuy\u1ec3n \u0111\u1ed5i th\u1ea5t b\u1ea1i."
                )
            }

            OfficePdfJobState.CANCELLED -> _state.update {
                it.copy(status = OfficePdfStatus.CANCELLED, stage = snapshot.stage)
            }
        }
    }

    /**
     * Sets a placeholder name from the uri first; for a last path segment of "a/b.xlsx" this shows
     * "b.xlsx" until the provider name is known.
     */
    private fun analyze(uri: Uri) {
        observerJob?.cancel()
        _state.update {
            it.copy(
                status = OfficePdfStatus.ANALYZING,
                stage = OfficePdfJobStage.STAGING,
                fileName = uri.lastPathSegment?.substringAfterLast('/') ?: "document",
                error = null
            )
        }
        observerJob = viewModelScope.launch {
            try {
                // Parsing runs on Default, and readSource itself switches to IO for the stream
                // reads.
                val analyzed = withContext(Dispatchers.Default) {
                    inspectSource(getApplication(), uri)
                }
                savedState.set(KEY_SOURCE_NAME, analyzed.fileName)
                // Replaces the whole state rather than copying it, so fields not passed take the
                // constructor defaults and earlier option toggles are dropped.
                _state.value = OfficePdfState(
                    status = OfficePdfStatus.READY,
                    fileName = analyzed.fileName,
                    fileSizeBytes = analyzed.fileSizeBytes,
                    sourceKind = analyzed.kind,
                    family = analyzed.family,
                    sheets = analyzed.sheets,
                    slides = analyzed.slides
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                _state.update {
                    it.copy(
                        status = OfficePdfStatus.ERROR,
                        error = error.message ?: str(R.string.office_pdf_error_analyze)
                    )
                }
            }
        }
    }

    /**
     * Reads the whole source into memory under a size cap and returns the bytes with a display
     * name; it throws IllegalStateException when the source is too large, unreadable or empty.
     */
    private suspend fun readSource(context: Context, uri: Uri): Pair<ByteArray, String> =
        withContext(Dispatchers.IO) {
            val resolver = context.contentResolver
            // A display-name query failure must not abort a conversion whose
            // bytes can still be streamed through the provider stream.
            val providerName = runCatching {
                resolver.query(
                    uri,
                    null,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
                }
            }.getOrNull()
            // Provider display name first, then the uri's last path segment, then "document".
            val fileName = providerName
                ?: uri.lastPathSegment?.substringAfterLast('/')
                ?: "document"
            // Cap is a third of the heap, clamped to between 32 and 256 MiB; a 512 MiB heap gives
            // about 170.7 MiB, and a 64 MiB heap gives 21.3 MiB, raised to 32 MiB.
            val byteLimit = minOf(
                MAX_ANALYZE_BYTES,
                maxOf(MIN_ANALYZE_BYTES, Runtime.getRuntime().maxMemory() / 3)
            )
            // -1 stands for an unknown length, covering a missing descriptor, a provider-reported
            // unknown length, or a failure to open it; use closes the descriptor either way.
            val declaredSize = runCatching {
                resolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            }.getOrNull() ?: -1L
            // Rejects an oversized file from its declared size before any bytes are read.
            if (declaredSize > byteLimit) {
                throw IllegalStateException(
                    str(R.string.office_pdf_error_file_too_large, toMiB(declaredSize))
                )
            }
            val raw = resolver.openInputStream(uri)?.use { input ->
                // A stream without a declared length can still grow without
                // bound, so the limit is enforced while reading.
                val initialCapacity = when (declaredSize) {
                    in 1L..Int.MAX_VALUE.toLong() -> declaredSize.toInt()
                    else -> 64 * 1024
                }
                // The buffer is presized to the declared length when that is between 1 and
                // Int.MAX_VALUE, and starts at 64 KiB otherwise.
                ByteArrayOutputStream(initialCapacity).use { output ->
                    val scratch = ByteArray(64 * 1024)
                    var total = 0L
                    while (true) {
                        val read = input.read(scratch)
                        if (read < 0) break
                        total += read.toLong()
                        // The total is checked before writing, so no chunk past the cap is
                        // buffered.
                        if (total > byteLimit) {
                            throw IllegalStateException(
                                "File quá lớn để phân tích an toàn (${toMiB(total)} MB)."
                            )
                        }
                        output.write(scratch, 0, read)
                    }
                    output.toByteArray()
                }
            } ?: throw IllegalStateException(str(R.string.office_pdf_error_read_source))
            // A zero-byte source is rejected here rather than being passed to format sniffing.
            if (raw.isEmpty()) {
                throw IllegalStateException(str(R.string.office_pdf_error_empty_source))
            }
            raw to fileName
        }

    /**
     * Detects the format from the bytes and name, rejects unsupported kinds, and for spreadsheets
     * and presentations opens a session only long enough to list sheets or count slides.
     */
    internal suspend fun inspectSource(context: Context, uri: Uri): OfficePdfAnalysis {
        val (raw, name) = readSource(context, uri)
        var kind = DocKind.sniff(ByteArrayInputStream(raw), name)
        // A generic compound-file result is refined by sniffCfb; any code other than 1 to 4 leaves
        // it as LEGACY_CFB for the support check below.
        if (kind == DocKind.LEGACY_CFB) {
            kind = when (SheetSession.sniffCfb(raw)) {
                1 -> DocKind.DOC
                2 -> DocKind.XLS
                3 -> DocKind.PPT
                4 -> DocKind.HWP
                else -> kind
            }
        }
        if (!OfficeToPdfConverter.isSupported(kind)) {
            throw IllegalStateException(
                str(
                    R.string.office_pdf_error_unsupported_format,
                    name.substringAfterLast('.', "?").uppercase()
                )
            )
        }

        return when (kind) {
            DocKind.XLS, DocKind.CSV, DocKind.ODS, DocKind.XLSX -> {
                val session = when (kind) {
                    DocKind.XLS -> SheetSession.openXls(context, raw)
                    DocKind.CSV -> {
                        // CSV is decoded as UTF-8 and a leading byte-order mark is removed.
                        val text = String(raw, Charsets.UTF_8).removePrefix("\uFEFF")
                        SheetSession.openCsv(context, text, name)
                    }

                    DocKind.ODS -> SheetSession.openOds(context, raw, name)
                    else -> SheetSession.openXlsx(context, raw)
                } ?: throw IllegalStateException(
                    str(R.string.office_pdf_error_open_sheet, SheetSession.lastError())
                )
                // The finally block closes the session even when refreshMeta throws.
                try {
                    val meta = session.refreshMeta()
                    // Rows and columns are the max index plus one, floored at 0, so maxRow 9 gives
                    // 10 and maxRow -1 gives 0; a sheet starts selected only when its state is
                    // "visible", ignoring case.
                    OfficePdfAnalysis(
                        fileName = name,
                        fileSizeBytes = raw.size.toLong(),
                        kind = kind,
                        family = OfficeInputFamily.SHEETS,
                        sheets = meta.sheets.mapIndexed { index, sheet ->
                            OfficeSheetChoice(
                                index = index,
                                name = sheet.name,
                                rows = (sheet.maxRow + 1).coerceAtLeast(0),
                                columns = (sheet.maxCol + 1).coerceAtLeast(0),
                                visibility = sheet.state,
                                selected = sheet.state.lowercase() == "visible"
                            )
                        }
                    )
                } finally {
                    session.close()
                }
            }

            DocKind.PPT, DocKind.ODP, DocKind.PPTX -> {
                val session = when (kind) {
                    DocKind.PPT -> SlidesSession.openPpt(context, raw)
                    DocKind.ODP -> SlidesSession.openOdp(context, raw)
                    else -> SlidesSession.openPptx(context, raw)
                } ?: throw IllegalStateException(
                    str(R.string.office_pdf_error_open_slides, SlidesSession.lastError())
                )
                try {
                    // Every slide starts selected, one choice per slide in meta.count.
                    val meta = session.refreshMeta()
                    OfficePdfAnalysis(
                        fileName = name,
                        fileSizeBytes = raw.size.toLong(),
                        kind = kind,
                        family = OfficeInputFamily.SLIDES,
                        slides = List(meta.count) { index ->
                            OfficeSlideChoice(index = index, selected = true)
                        }
                    )
                } finally {
                    session.close()
                }
            }

            else -> OfficePdfAnalysis(
                fileName = name,
                fileSizeBytes = raw.size.toLong(),
                kind = kind,
                family = OfficeInputFamily.WRITER
            )
        }
    }

    /**
     * Resolves a string resource through the application context, formatting any args.
     */
    internal fun str(resId: Int, vararg args: Any): String =
        getApplication<Application>().getString(resId, *args)

    /**
     * Rounds up to whole MiB: 1 byte gives 1, and 1 MiB plus 1 byte gives 2.
     */
    internal fun toMiB(bytes: Long): Long = (bytes + MIB - 1L) / MIB

    companion object {
        /**
         * Keys in SavedStateHandle that let start resume a scheduled job after recreation.
         */
        private const val KEY_WORK_ID = "office_pdf_work_id"
        private const val KEY_SOURCE_NAME = "office_pdf_source_name"

        // Bounds for in-process analysis.
        private const val MIB = 1024L * 1024L
        private const val MAX_ANALYZE_BYTES = 256 * MIB
        private const val MIN_ANALYZE_BYTES = 32 * MIB
    }
}
