package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.VdNative
import kotlinx.coroutines.CoroutineScope

/** Opens the PDF in the native engine and yields its handle. */
internal fun pdfOpenTask(bytes: ByteArray): suspend CoroutineScope.() -> Long = {
    VdNative.INSTANCE.pdfOpen(bytes)
}
