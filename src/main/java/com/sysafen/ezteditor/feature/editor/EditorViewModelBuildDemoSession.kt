/*
 * Creates a demo EditorSession using the view model's application context.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

internal suspend fun EditorViewModel.buildDemoSession(): EditorSession =
    EditorSession.createDemo(getApplication())
