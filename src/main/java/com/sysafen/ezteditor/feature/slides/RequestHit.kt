package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlideShapeInfo
import com.sysafen.ezteditor.core.engine.SlidesSession

/** Hit-tests a tap at ([sx], [sy]) on the slide and reports the editable shape under it, or -1. */
internal suspend fun SlidesViewModel.requestHit(session: SlidesSession, slideIdx: Int, sx: Float, sy: Float, onResult: (Int, FloatArray?, SlideShapeInfo?) -> Unit) {
    val sh = session.hitShape(slideIdx, sx, sy)
    // A negative hit means no shape is under the tap.
    if (sh < 0) { onResult(-1, null, null); return }
    val r = session.shapeRect(slideIdx, sh)
    val info = session.shapeInfo(slideIdx, sh)
    // A short rect, missing info or a non-editable shape counts as a miss, the same as no hit.
    if (r.size < 5 || info == null || !info.editable) { onResult(-1, null, null); return }
    onResult(sh, r, info)
}
