package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.CoroutineScope

/** Makes sure the editor fonts are loaded. */
internal fun PdfReflowView.fontPreloadTask(): suspend CoroutineScope.() -> Unit = {
    EditorSession.ensureFonts(context.applicationContext)
}
