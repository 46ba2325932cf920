/*
 * Opens autosaved bytes as a session named name.ext, with an optional password; the result may be
 * null.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

internal suspend fun EditorViewModel.openAutosave(bytes: ByteArray, name: String, ext: String, password: String?): EditorSession? =
    EditorSession.open(getApplication(), bytes, "${name}.${ext}", password)
