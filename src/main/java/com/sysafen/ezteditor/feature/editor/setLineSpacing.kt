/*
 * Sets the line-spacing factor over lo to hi through a one-op OpBatch applied to the session, and
 * does not check the result.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

suspend fun EditorSession.setLineSpacing(lo: DocPosition, hi: DocPosition, factor: Float) { apply(OpBatch().apply { setLineSpacing(lo, hi, factor) }) }
