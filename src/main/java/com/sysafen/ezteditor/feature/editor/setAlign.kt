/*
 * Sets alignment over lo to hi by applying a fresh one-op OpBatch to the session, ignoring apply's
 * result.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

suspend fun EditorSession.setAlign(lo: DocPosition, hi: DocPosition, align: Int) { apply(OpBatch().apply { setAlign(lo, hi, align) }) }
