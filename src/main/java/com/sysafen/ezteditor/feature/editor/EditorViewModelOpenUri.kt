/*
 * Opens document bytes as a session under the name as given, unlike the autosave path's name.ext.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

internal suspend fun EditorViewModel.openUri(bytes: ByteArray, name: String, password: String?): EditorSession? =
    EditorSession.open(getApplication(), bytes, name, password)
