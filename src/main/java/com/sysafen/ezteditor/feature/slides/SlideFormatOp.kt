package com.sysafen.ezteditor.feature.slides

import org.apache.poi.xslf.usermodel.XSLFTextParagraph
import org.apache.poi.xslf.usermodel.XSLFTextRun

/**
 * A formatting edit to apply to a slide, tagged with the epoch in which it was created.
 */
internal data class SlideFormatOp(
    val epoch: Int,
    val block: (par: XSLFTextParagraph, run: XSLFTextRun) -> Unit,
)
