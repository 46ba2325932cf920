/*
 * Applies run formatting over a range as a single-op batch.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

internal suspend fun EditorSession.runFmtBody(
    lo: DocPosition,
    hi: DocPosition,
    mask: Int,
    on: Boolean,
    color: Int,
    bg: Int,
    sizePt: Float,
) {
    apply(
        OpBatch().apply {
            // Mask picks the affected flags; on sets all of them, off clears all of them.
            applyRunFmt(lo, hi, mask, if (on) mask else 0, color, bg, sizePt)
        },
    )
}
