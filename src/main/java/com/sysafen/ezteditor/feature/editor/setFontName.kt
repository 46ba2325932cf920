/*
 * Sets the run font name over lo to hi in a single-op OpBatch applied at once, and discards
 * apply's result.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

suspend fun EditorSession.setFontName(lo: DocPosition, hi: DocPosition, name: String) { apply(OpBatch().apply { setRunFont(lo, hi, name) }) }
