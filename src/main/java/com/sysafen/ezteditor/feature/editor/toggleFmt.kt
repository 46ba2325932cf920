package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.SelectionState

/** Toggle a run-format flag on (mask) or off (clear) for [lo,hi]. */
suspend fun EditorSession.toggleFmt(cur: (SelectionState) -> Boolean, lo: DocPosition, hi: DocPosition, mask: Int) { val on = cur(selectionState.value); apply(OpBatch().apply { applyRunFmt(lo, hi, mask, if (on) 0 else mask, 0, 0, 0f) }) }
