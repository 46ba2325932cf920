package com.sysafen.ezteditor.feature.convert

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.DocxLayoutMode
import com.sysafen.ezteditor.core.engine.HeadlessFormatConverter
import com.sysafen.ezteditor.core.engine.PdfContentMode
import com.sysafen.ezteditor.core.engine.PdfProgressListener
import com.sysafen.ezteditor.core.engine.PdfTableAnalysis
import com.sysafen.ezteditor.core.engine.PdfToEditableSlidesConverter
import com.sysafen.ezteditor.core.engine.PdfToSlidesConverter
import com.sysafen.ezteditor.core.engine.VdNative
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Converts one PDF into the output chosen on the convert screen (DOCX, HWPX, ODT, XLSX, CSV,
 * searchable PDF or PPTX) through the native PDF engine, with optional OCR, a page range and a
 * table selection for sheet outputs.
 */
class ConvertViewModel(application: Application) : AndroidViewModel(application) {
    data class SourceMetadata(val name: String, val size: Long)

    companion object {
        /** Set on every scanned page so the OCR pass recognises it. */
        private const val PDF_PAGE_SCANNED = 1

        @JvmStatic fun isCancelRequested(model: ConvertViewModel): Boolean = model.cancelRequested

        @JvmStatic fun clearTableAnalysisJob(model: ConvertViewModel, task: Job, cause: Throwable?) {
            if (model.tableJob === task) model.tableJob = null
        }

        @JvmStatic fun clearStartJob(model: ConvertViewModel, task: Job, cause: Throwable?) {
            if (model.startJob === task) model.startJob = null
        }
    }

    private val _state = MutableStateFlow(ConvertState())
    val state: StateFlow<ConvertState> = _state

    @Volatile private var cancelRequested = false
    private var startJob: Job? = null
    private var tableJob: Job? = null
    private var metadata: SourceMetadata? = null

    private val app get() = getApplication<Application>()

    fun initializeConfiguration(initial: ConvertOutput, allowed: Set<ConvertOutput>?) {
        val outputs = ConvertOutput.sanitizeAllowed(allowed)
        _state.update { it.copy(allowedOutputs = outputs, output = ConvertOutput.resolveInitial(initial, outputs)) }
    }

    /** Reads the source's name, size and page count. */
    fun prepare(uri: Uri) {
        if (metadata != null) return
        viewModelScope.launch {
            runCatching {
                val meta = queryMetadata(uri)
                metadata = meta
                _state.update { it.copy(fileName = meta.name, fileSizeBytes = meta.size.takeIf { s -> s >= 0 }) }
                val bytes = readBounded(uri, maxInputBytes(), meta.size)
                val pages = withContext(Dispatchers.Default) { withPdf(bytes) { VdNative.INSTANCE.pdfPageCount(it) } }
                _state.update { it.copy(pageCount = pages, selectedPageCount = pages) }
            }.onFailure { e -> if (e is CancellationException) throw e; fail(e) }
        }
    }

    fun selectOutput(output: ConvertOutput) = edit { it.copy(output = output) }
    fun selectLayoutMode(mode: DocxLayoutMode) = edit { it.copy(layoutMode = mode) }
    fun selectSlideMode(mode: SlideConversionMode) = edit { it.copy(slideMode = mode) }
    fun selectContentMode(mode: PdfContentMode) = edit { it.copy(contentMode = mode) }
    fun setKeepHeaderFooter(keep: Boolean) = edit { it.copy(keepHeaderFooter = keep) }
    fun setKeepTables(keep: Boolean) = edit { it.copy(keepTables = keep) }
    fun setOcrEnabled(enabled: Boolean) = edit { it.copy(ocrMode = if (enabled) OcrMode.AUTO else OcrMode.DISABLED) }
    fun selectOcrMode(mode: OcrMode) = edit { it.copy(ocrMode = mode) }
    fun setRangeStart(text: String) = edit { withRange(it.copy(rangeStart = text)) }
    fun setRangeEnd(text: String) = edit { withRange(it.copy(rangeEnd = text)) }

    fun selectAllTables(all: Boolean) = edit { s ->
        s.copy(selectedTableIndices = if (all) s.tablePreviews.map { it.index }.toSet() else emptySet())
    }

    fun toggleTable(index: Int) = edit { s ->
        s.copy(selectedTableIndices = if (index in s.selectedTableIndices) s.selectedTableIndices - index else s.selectedTableIndices + index)
    }

    /** Options change only while no conversion runs. */
    private fun edit(change: (ConvertState) -> ConvertState) {
        if (_state.value.status == ConvertStatus.RUNNING) return
        _state.update(change)
    }

    private fun withRange(s: ConvertState): ConvertState {
        if (s.pageCount <= 0) return s
        return when (val r = PageRangePolicy.resolve(s.rangeStart, s.rangeEnd, s.pageCount)) {
            is PageRangeResolution.Valid -> s.copy(rangeError = null, selectedPageCount = r.selectedCount)
            is PageRangeResolution.Invalid -> s.copy(rangeError = r.error)
        }
    }

    /** Zero-based pages of the chosen range; empty for the whole document. */
    private fun selectedPages(s: ConvertState): IntArray? {
        if (s.pageCount <= 0) return IntArray(0)
        return when (val r = PageRangePolicy.resolve(s.rangeStart, s.rangeEnd, s.pageCount)) {
            is PageRangeResolution.Valid -> r.pages
            is PageRangeResolution.Invalid -> null
        }
    }

    /** Detects the tables of the selected pages for the sheet outputs; [force] runs it again. */
    fun analyzeTables(uri: Uri, force: Boolean = false) {
        val s = _state.value
        if (!force && (s.tableAnalysisStatus == TableAnalysisStatus.RUNNING || s.tableAnalysisStatus == TableAnalysisStatus.READY)) return
        tableJob?.cancel()
        _state.update { it.copy(tableAnalysisStatus = TableAnalysisStatus.RUNNING, tableAnalysisError = null) }
        val job = viewModelScope.launch {
            try {
                val meta = metadata ?: queryMetadata(uri).also { metadata = it }
                val bytes = readBounded(uri, maxInputBytes(), meta.size)
                val pages = selectedPages(_state.value) ?: IntArray(0)
                val json = withContext(Dispatchers.Default) {
                    withPdf(bytes) { VdNative.INSTANCE.pdfAnalyzeTables(it, pages, null) }
                }
                val tables = PdfTableAnalysis.parse(json.orEmpty()).tables
                _state.update {
                    it.copy(
                        tableAnalysisStatus = TableAnalysisStatus.READY,
                        tablePreviews = tables,
                        selectedTableIndices = tables.map { t -> t.index }.toSet(),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _state.update { it.copy(tableAnalysisStatus = TableAnalysisStatus.ERROR, tableAnalysisError = errorText(e)) }
            }
        }
        tableJob = job
        job.invokeOnCompletion { clearTableAnalysisJob(this, job, it) }
    }

    fun start(uri: Uri) {
        val s = _state.value
        if (s.status == ConvertStatus.RUNNING) return
        val pages = selectedPages(s) ?: return
        if (s.output.usesSheetPipeline && s.selectedTableIndices.isEmpty()) return
        cancelRequested = false
        _state.update {
            it.copy(
                status = ConvertStatus.RUNNING, stage = 0, current = 0, total = 0, error = null,
                isOcr = false, scannedPages = 0, recognizedPages = 0, recognizedCharacters = 0,
                resultPath = null, resultName = null, resultSizeBytes = null,
            )
        }
        val job = viewModelScope.launch {
            try {
                val meta = metadata ?: queryMetadata(uri).also { metadata = it }
                val bytes = readBounded(uri, maxInputBytes(), meta.size)
                val output = withContext(Dispatchers.Default) { convert(bytes, meta, s, pages) }
                _state.update { it.copy(stage = 3, current = 0, total = 0) }
                val file = writeResult(output, meta.name, s.output)
                _state.update {
                    it.copy(status = ConvertStatus.DONE, resultPath = file.absolutePath, resultName = file.name, resultSizeBytes = file.length())
                }
            } catch (e: CancellationException) {
                _state.update { it.copy(status = ConvertStatus.CANCELLED) }
            } catch (e: Throwable) {
                if (cancelRequested) _state.update { it.copy(status = ConvertStatus.CANCELLED) } else fail(e)
            }
        }
        startJob = job
        job.invokeOnCompletion { clearStartJob(this, job, it) }
    }

    fun cancel() {
        cancelRequested = true
        startJob?.cancel()
    }

    private fun progress(stage: Int, done: Int, total: Int) {
        if (cancelRequested) return
        _state.update { it.copy(stage = stage, current = done, total = total) }
    }

    private fun listener(stage: Int, handle: Long) = object : PdfProgressListener {
        override fun onProgress(done: Int, total: Int, phase: Int) {
            if (cancelRequested) VdNative.INSTANCE.pdfCancel(handle) else progress(stage, done, total)
        }
    }

    private suspend fun convert(bytes: ByteArray, meta: SourceMetadata, s: ConvertState, pages: IntArray): ByteArray {
        val out = s.output
        if (out == ConvertOutput.PPTX_IMAGE) {
            _state.update { it.copy(stage = 2) }
            return if (s.slideMode == SlideConversionMode.EDITABLE) {
                PdfToEditableSlidesConverter.convert(bytes, pages) { p -> progress(2, p.page, p.total) }
            } else {
                PdfToSlidesConverter.convert(app, bytes, pages) { p -> progress(2, p.page, p.total) }
            }
        }
        val primary = withPdf(bytes) { handle ->
            progress(1, 0, 0)
            if (out.usesSheetPipeline) {
                val chosen = s.tablePreviews.filter { it.index in s.selectedTableIndices }
                VdNative.INSTANCE.pdfToXlsxSelected(
                    handle,
                    chosen.map { it.page }.toIntArray(),
                    chosen.map { it.number }.toIntArray(),
                    listener(2, handle),
                )
            } else {
                val probe = if (s.ocrMode.isEnabled) VdNative.INSTANCE.pdfProbe(handle) ?: IntArray(0) else IntArray(0)
                val scanned = probe.indices.filter { i -> probe[i] and PDF_PAGE_SCANNED != 0 && (pages.isEmpty() || i in pages) }
                if (scanned.isNotEmpty()) {
                    _state.update { it.copy(isOcr = true) }
                    val result = PdfOcrConverter().convert(
                        docHandle = handle,
                        pageFlags = probe,
                        flags = s.ocrMode.ordinal,
                        ocrMode = s.ocrMode,
                        selectedPages = pages,
                        contentMode = s.contentMode,
                        useMergedRuns = s.keepHeaderFooter,
                        compressImages = s.keepTables,
                        onProgress = { phase, done, total -> progress(phase, done, total) },
                        isCancelled = { cancelRequested },
                    )
                    _state.update {
                        it.copy(scannedPages = result.scannedPages, recognizedPages = result.recognizedPages, recognizedCharacters = result.recognizedCharacters)
                    }
                    result.docx
                } else {
                    VdNative.INSTANCE.pdfToDocxOptions(
                        handle, s.contentMode.nativeValue, pages, s.layoutMode.nativeValue,
                        s.keepHeaderFooter, s.keepTables, listener(1, handle),
                    )
                }
            }
        }
        if (cancelRequested) throw CancellationException()
        if (primary == null || primary.isEmpty()) throw IOException(nativeError())
        val target = out.intermediateTarget ?: return primary
        _state.update { it.copy(stage = 2, current = 0, total = 0) }
        val intermediate = if (out.usesSheetPipeline) "converted.xlsx" else "converted.docx"
        return HeadlessFormatConverter.convert(app, primary, intermediate, target).bytes
    }

    /** Opens [bytes] in the native PDF engine for the length of [block]. */
    private inline fun <T> withPdf(bytes: ByteArray, block: (Long) -> T): T {
        val handle = VdNative.INSTANCE.pdfOpen(bytes)
        if (handle == 0L) throw IOException(nativeError())
        try {
            return block(handle)
        } finally {
            VdNative.INSTANCE.pdfClose(handle)
        }
    }

    private fun nativeError(): String {
        val code = VdNative.INSTANCE.lastError()
        return NativeConvertError.INSTANCE.messageRes(code)?.let { app.getString(it) }
            ?: app.getString(R.string.convert_error_generic, code)
    }

    private fun errorText(e: Throwable): String = e.message ?: app.getString(R.string.convert_error_generic, e.javaClass.simpleName)

    private fun fail(e: Throwable) {
        _state.update { it.copy(status = ConvertStatus.ERROR, error = errorText(e)) }
    }

    private fun maxInputBytes(): Long = PdfInputPolicy.INSTANCE.maxBytes(Runtime.getRuntime().maxMemory())

    internal suspend fun queryMetadata(uri: Uri): SourceMetadata = withContext(Dispatchers.IO) {
        var name: String? = null
        var size = -1L
        app.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                val n = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val z = c.getColumnIndex(OpenableColumns.SIZE)
                if (n >= 0 && !c.isNull(n)) name = c.getString(n)
                if (z >= 0 && !c.isNull(z)) size = c.getLong(z)
            }
        }
        SourceMetadata(name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "document.pdf", size)
    }

    /** Reads the source, refusing one larger than [limit] bytes. */
    internal suspend fun readBounded(uri: Uri, limit: Long, knownSize: Long): ByteArray = withContext(Dispatchers.IO) {
        if (!PdfInputPolicy.INSTANCE.isKnownSizeAccepted(knownSize, Runtime.getRuntime().maxMemory())) {
            throw IOException(app.getString(R.string.convert_error_pdf_too_complex))
        }
        val input = app.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        input.use { stream ->
            val out = java.io.ByteArrayOutputStream()
            val buffer = ByteArray(64 * 1024)
            var total = 0L
            while (true) {
                val n = stream.read(buffer)
                if (n < 0) break
                total += n
                if (total > limit) throw IOException(app.getString(R.string.convert_error_pdf_too_complex))
                out.write(buffer, 0, n)
            }
            out.toByteArray()
        }
    }

    /** Writes the result under the app's converted folder, named after the source. */
    internal suspend fun writeResult(bytes: ByteArray, sourceName: String, output: ConvertOutput): File = withContext(Dispatchers.IO) {
        val dir = File(app.filesDir, "converted").apply { mkdirs() }
        val base = sourceName.substringAfterLast('/').substringBeforeLast('.').ifBlank { "document" }
        var file = File(dir, "$base.${output.extension}")
        var n = 1
        while (!file.createNewFile()) file = File(dir, "$base (${n++}).${output.extension}")
        file.writeBytes(bytes)
        file
    }

    override fun onCleared() {
        cancel()
        tableJob?.cancel()
        super.onCleared()
    }
}
