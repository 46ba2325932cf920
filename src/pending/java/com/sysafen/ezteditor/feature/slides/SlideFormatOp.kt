package com.sysafen.ezteditor.feature.slides

/**
 * A formatting edit to apply to a slide, tagged with the epoch in which it was created.
 */
internal data class SlideFormatOp(
    val epoch: Int,
    val block: (par: PPTParagraph, run: PPTParaRun) -> Unit,
)
