package com.sysafen.ezteditor.feature.editor

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/** Reads the PDF bytes behind [uri]. */
internal fun PdfReflowView.pdfBytesTask(uri: Uri): suspend CoroutineScope.() -> ByteArray? = {
    readPdfBytes(uri)
}
