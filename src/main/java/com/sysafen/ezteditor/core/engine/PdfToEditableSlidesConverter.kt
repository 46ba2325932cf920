/*
 * Converts PDF bytes into editable PowerPoint bytes on the Default dispatcher through a native
 * handle, which the finally block closes whenever it is nonzero. The page count comes from the
 * native side and is checked against the selection. A listener passed to the native call watches
 * the coroutine's Job to request native cancellation and forwards only some progress reports.
 * Native failures become FormatConversionException, using the native last error or a fallback
 * message.
 */
package com.sysafen.ezteditor.core.engine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Converts a PDF into an editable PowerPoint file through the native engine.
 */
object PdfToEditableSlidesConverter {

    /**
     * @param onProgress receives progress reports while the native conversion runs.
     */
    suspend fun convert(
        pdf: ByteArray,
        pageSelection: IntArray = intArrayOf(),
        onProgress: (PdfSlidesProgress) -> Unit = { ignoreProgress(it) },
    ): ByteArray = withContext(Dispatchers.Default) {
        // Checked before any native call, so no handle is ever opened for empty input.
        if (pdf.isEmpty()) throw IllegalArgumentException("The source PDF is empty.")

        // Starting at zero lets the finally block skip pdfClose when pdfOpen throws or fails.
        var handle = 0L
        try {
            handle = VdNative.INSTANCE.pdfOpen(pdf)
            if (handle == 0L) {
                val err = VdNative.INSTANCE.lastError()
                throw FormatConversionException(if (err.isBlank()) "Cannot open the source PDF." else err)
            }

            val pageCount = VdNative.INSTANCE.pdfPageCount(handle)
            val pages = PdfToSlidesConverter.resolvePages(pageCount, pageSelection)

            coroutineContext.ensureActive()
            // Captured before the native call so the listener can test cancellation.
            val job = coroutineContext[Job]
            // An empty selection sends an empty array rather than the resolved pages.
            val pptx = VdNative.INSTANCE.pdfToEditablePptx(
                handle,
                if (pageSelection.isEmpty()) IntArray(0) else pages,
                object : PdfProgressListener {
                    override fun onProgress(done: Int, total: Int, phase: Int) {
                        // A cancelled coroutine stops the native conversion.
                        if (job != null && !job.isActive) {
                            VdNative.INSTANCE.pdfCancel(handle)
                            return
                        }
                        // Other phases and zero totals are dropped.
                        if ((phase == 1 || phase == 2) && total > 0) {
                            onProgress(PdfSlidesProgress(done, total))
                        }
                    }
                },
            )

            // A run cancelled mid-conversion throws cancellation here instead of returning or
            // reporting its output.
            coroutineContext.ensureActive()
            if (pptx.isEmpty()) {
                val err = VdNative.INSTANCE.lastError()
                throw FormatConversionException(
                    if (err.isBlank()) "The editable PowerPoint writer returned an empty file." else err,
                )
            }
            pptx
        } finally {
            if (handle != 0L) VdNative.INSTANCE.pdfClose(handle)
        }
    }

    /** The default progress callback: reports are dropped. */
    @JvmStatic
    fun ignoreProgress(progress: PdfSlidesProgress) {}
}
