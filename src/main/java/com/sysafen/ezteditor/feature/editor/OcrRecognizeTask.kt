package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.R
import kotlinx.coroutines.CoroutineScope

/** OCR recognition block; progress updates are posted back to the status label. */
internal fun PdfReflowView.ocrRecognizeTask(
    provider: PdfReflowOcr,
    pdf: Long,
): suspend CoroutineScope.() -> ByteArray? = {
    provider.recognize(pdf) { current, total -> PdfReflowView.postOcrProgress(this@ocrRecognizeTask, current, total) }
}
