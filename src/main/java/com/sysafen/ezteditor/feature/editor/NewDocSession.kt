package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

/** Documento em branco para arquivos novos. */
fun EditorViewModel.newDocSession(): EditorSession =
    EditorSession.createEmpty(getApplication())
