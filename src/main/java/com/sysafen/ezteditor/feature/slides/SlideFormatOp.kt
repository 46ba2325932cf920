package com.sysafen.ezteditor.feature.slides

import org.apache.poi.xslf.usermodel.XSLFTextParagraph as PPTParagraph
import org.apache.poi.xslf.usermodel.XSLFTextRun as PPTParaRun

/**
 * A formatting edit to apply to a slide, tagged with the epoch in which it was created.
 */
internal data class SlideFormatOp(
    val epoch: Int,
    val block: (par: PPTParagraph, run: PPTParaRun) -> Unit,
)
