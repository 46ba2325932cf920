/*
 * Sets slide cur's background through a single-op batch.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession

suspend fun SlidesViewModel.runSetSlideBg(session: SlidesSession, color: Int?, cur: Int) {
    val b = SlideOpBatch()
    // A null color sends kind 0 with no color; otherwise kind 2 carries the color.
    if (color == null) b.setBg(cur, 0) else b.setBg(cur, 2, color)
    applyBatch(session, b)
}
