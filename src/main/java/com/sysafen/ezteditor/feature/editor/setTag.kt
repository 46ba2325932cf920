/*
 * Sets a paragraph tag value over lo to hi via setParaTag in a single-op OpBatch, and leaves
 * apply's result unused.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

suspend fun EditorSession.setTag(lo: DocPosition, hi: DocPosition, tag: Int) { apply(OpBatch().apply { setParaTag(lo, hi, tag) }) }
