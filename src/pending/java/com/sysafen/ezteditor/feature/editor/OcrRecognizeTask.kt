package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.R
import kotlinx.coroutines.CoroutineScope

/** OCR recognition block; progress updates are posted back to the status label. */
internal fun PdfReflowView.ocrRecognizeTask(
    provider: PdfReflowOcr,
    pdf: Long,
): suspend CoroutineScope.() -> ByteArray? = {
    provider.recognize(pdf) { current, total ->
        post {
            // The posted block runs later, when the view may already be destroyed, so the label is
            // skipped.
            if (!destroyed) {
                statusLabel.text =
                    context.getString(R.string.ed_pdf_reflow_ocr_progress, current, total)
            }
        }
    }
}
