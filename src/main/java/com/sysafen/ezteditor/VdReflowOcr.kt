package com.sysafen.ezteditor

import com.sysafen.ezteditor.core.engine.VdNative
import com.sysafen.ezteditor.feature.convert.OcrMode
import com.sysafen.ezteditor.feature.convert.PdfOcrConverter
import com.sysafen.ezteditor.feature.editor.PdfReflowOcr

/**
 * Runs [PdfOcrConverter] over a PDF's pages so reading-mode reflow also works
 * on scans; the recognized text IR is returned.
 */
internal class VdReflowOcr : PdfReflowOcr {

    /**
     * Returns null when the probe finds no pages or recognition yields no characters.
     */
    override suspend fun recognize(
        sourceStableFd: Long,
        onProgress: (done: Int, total: Int) -> Unit,
    ): ByteArray? {
        val probe = VdNative.INSTANCE.pdfProbe(sourceStableFd)
        // With no probed pages the converter is never started.
        if (probe.isEmpty()) return null
        // Flag every probed page as scanned so each one goes through recognition.
        val scannedPages = IntArray(probe.size) { probe[it] or PDF_PAGE_SCANNED }
        val result = PdfOcrConverter().recognize(
            docHandle = sourceStableFd,
            pageFlags = scannedPages,
            ocrMode = OcrMode.AUTO,
            onProgress = { stage, done, pageCount ->
                // Only stage 1 is forwarded as page progress.
                if (stage == 1 && pageCount > 0) onProgress(done, pageCount)
            },
        )
        // Nothing recognized means there is no text to reflow.
        return if (result.recognizedCharacters > 0) result.ir else null
    }

    private companion object {
        /**
         * Bit ORed into each page's probe value; the page's other bits are kept.
         */
        const val PDF_PAGE_SCANNED = 1
    }
}
