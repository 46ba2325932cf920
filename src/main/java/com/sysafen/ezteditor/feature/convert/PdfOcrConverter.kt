/*
 * Runs OCR over the scanned pages of an open PDF and can pass the result to native code that
 * builds a DOCX. convert first calls recognize, which walks every page, renders and recognizes
 * only the selected pages flagged as scanned, and packs all pages into one IR through OcrIrWriter.
 * convert then hands that IR and the same page selection to the native exporter. Progress is
 * reported as phase 1 during recognition and phase 2 during export. Cancellation is checked
 * through both the coroutine context and the isCancelled callback.
 */
package com.sysafen.ezteditor.feature.convert

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.engine.PdfContentMode
import com.sysafen.ezteditor.core.engine.PdfProgressListener
import com.sysafen.ezteditor.core.engine.VdNative
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class PdfOcrConverter {
    suspend fun convert(
        docHandle: Long,
        pageFlags: IntArray,
        flags: Int,
        ocrMode: OcrMode = OcrMode.AUTO,
        selectedPages: IntArray = IntArray(0),
        contentMode: PdfContentMode = PdfContentMode.ALL,
        useMergedRuns: Boolean = true,
        compressImages: Boolean = true,
        onProgress: (phase: Int, done: Int, total: Int) -> Unit = { phase, done, total -> ignoreConvertProgress(phase, done, total) },
        isCancelled: () -> Boolean = { false },
    ): PdfOcrConversion {
        val recognized = recognize(
            docHandle = docHandle,
            pageFlags = pageFlags,
            ocrMode = ocrMode,
            selectedPages = selectedPages,
            onProgress = onProgress,
            isCancelled = isCancelled,
        )
        currentCoroutineContext().ensureActive()
        if (isCancelled()) throw CancellationException()
        // Phase 2 is announced with 0/0 before the native exporter reports any counts.
        onProgress(2, 0, 0)
        val bytes = VdNative.INSTANCE.pdfWithOcrToDocxOptions(
            docHandle,
            recognized.ir,
            flags,
            selectedPages,
            contentMode.nativeValue,
            useMergedRuns,
            compressImages,
            object : PdfProgressListener {
                override fun onProgress(phase: Int, done: Int, total: Int) {
                    // Only native phase 1 events carry counts through; any other native phase is
                    // reported as phase 2 with 0/0.
                    onProgress.invoke(2, if (phase == 1) done else 0, if (phase == 1) total else 0)
                }
            },
        )
        return PdfOcrConversion(bytes, recognized.scannedPages, recognized.recognizedPages, recognized.recognizedCharacters)
    }

    suspend fun recognize(
        docHandle: Long,
        pageFlags: IntArray,
        ocrMode: OcrMode = OcrMode.AUTO,
        selectedPages: IntArray = IntArray(0),
        onProgress: (phase: Int, done: Int, total: Int) -> Unit = { phase, done, total -> ignoreRecognizeProgress(phase, done, total) },
        isCancelled: () -> Boolean = { false },
    ): PdfOcrResult {
        require(pageFlags.isNotEmpty()) { "PDF has no page flags" }
        require(ocrMode.isEnabled) { "OCR mode must be enabled" }
        // An empty selection means every page. Otherwise the copy must be in range and strictly
        // ascending, so [0,2,5] passes while [2,2] or [3,1] fails the require.
        val selected = if (selectedPages.isEmpty()) IntArray(pageFlags.size) { it } else selectedPages.copyOf().also { pages -> var prev = -1; for (page in pages) { require(page in pageFlags.indices) { "Selected PDF page is out of range" }; require(page > prev) { "Selected PDF pages must be sorted and unique" }; prev = page } }
        // Lookup table, so the page loop can test membership by index.
        val selectedFlags = BooleanArray(pageFlags.size).also { flags -> selected.forEach { page -> flags[page] = true } }
        val recognizer = OcrRecognizer(ocrMode)
        var scanned = 0; var recognizedPages = 0; var recognizedCharacters = 0; var selectedDone = 0
        // Every page gets an OcrPage, including unselected or unscanned ones with no blocks, so IR
        // positions match PDF page indices.
        val pages = ArrayList<OcrPage>(pageFlags.size)
        try {
            for (index in pageFlags.indices) {
                currentCoroutineContext().ensureActive()
                if (isCancelled()) throw CancellationException()
                val flags = pageFlags[index]
                val size = VdNative.INSTANCE.pdfPageSize(docHandle, index)
                // A size array shorter than two entries is treated as a native failure and raised
                // with the native error text.
                if (size.size < 2) error(VdNative.INSTANCE.lastError())
                val width = size[0]; val height = size[1]
                // OCR runs only when the page is selected and bit PDF_PAGE_SCANNED is set in its
                // flags; only those pages add to scanned.
                val blocks = if (selectedFlags[index] && flags and PDF_PAGE_SCANNED != 0) { scanned++; recognizePage(docHandle, index, width, height, recognizer) } else emptyList()
                val pageCharacters = blocks.sumOf { block -> block.lines.sumOf { line -> line.text.length } }
                if (pageCharacters > 0) recognizedPages++
                recognizedCharacters += pageCharacters
                pages += OcrPage(width, height, blocks)
                // The count covers selected pages only, whether or not they were scanned. For
                // example, selecting pages [1,3] of five reports 1/2 and then 2/2.
                if (selectedFlags[index]) onProgress(1, ++selectedDone, selected.size)
            }
            currentCoroutineContext().ensureActive()
            if (isCancelled()) throw CancellationException()
            return PdfOcrResult(OcrIrWriter.write(pages), scanned, recognizedPages, recognizedCharacters)
        } finally {
            recognizer.close()
        }
    }

    private suspend fun recognizePage(
        docHandle: Long,
        pageIndex: Int,
        widthPoints: Float,
        heightPoints: Float,
        recognizer: OcrRecognizer,
    ): List<OcrBlock> {
        val primaryScale = OcrRenderPolicy.INSTANCE.primaryScale(widthPoints, heightPoints)
        var best = renderAndRecognize(docHandle, pageIndex, widthPoints, heightPoints, primaryScale, recognizer)
        val bestChars = best.sumOf { block -> block.lines.sumOf { line -> line.text.length } }
        // A pass that yields at least MIN_CONFIDENT_CHARACTERS (12) characters is accepted without
        // a retry.
        if (bestChars >= MIN_CONFIDENT_CHARACTERS) return best
        // Too little text found: retry once at a noticeably higher render scale.
        val retryScale = OcrRenderPolicy.INSTANCE.retryScale(widthPoints, heightPoints)
        // A retry happens only if its scale is at least 12% above the primary. With a primary of
        // 2.0, the retry scale must reach 2.24.
        if (retryScale < primaryScale * 1.12f) return best
        val retry = renderAndRecognize(docHandle, pageIndex, widthPoints, heightPoints, retryScale, recognizer)
        val retryChars = retry.sumOf { block -> block.lines.sumOf { line -> line.text.length } }
        // On a tie the primary result is kept.
        if (retryChars > bestChars) best = retry
        return best
    }

    private suspend fun renderAndRecognize(docHandle: Long, pageIndex: Int, width: Float, height: Float, scale: Float, recognizer: OcrRecognizer): List<OcrBlock> {
        // Bitmap size is page points times scale, with at least 1 pixel per side. For example,
        // 612x792 points at scale 2 gives 1224x1584.
        val bitmap = Bitmap.createBitmap(max(1, (width * scale).roundToInt()), max(1, (height * scale).roundToInt()), Bitmap.Config.ARGB_8888)
        // The bitmap is recycled in finally even when rendering fails or recognition throws.
        try {
            if (!VdNative.INSTANCE.pdfRenderPage(docHandle, pageIndex, bitmap)) error(VdNative.INSTANCE.lastError())
            return recognizer.recognize(bitmap, scale)
        } finally { bitmap.recycle() }
    }

    private companion object {
        const val PDF_PAGE_SCANNED = 1
        const val MIN_CONFIDENT_CHARACTERS = 12

        // Default progress callbacks: progress is ignored when the caller passes none.
        @JvmStatic
        fun ignoreConvertProgress(phase: Int, done: Int, total: Int): Any = Unit
        @JvmStatic
        fun ignoreRecognizeProgress(phase: Int, done: Int, total: Int): Any = Unit
    }
}
