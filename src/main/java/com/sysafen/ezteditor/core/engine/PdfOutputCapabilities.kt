/*
 * Holds fixed flags for what the PDF and PPTX output can produce.
 */
package com.sysafen.ezteditor.core.engine

object PdfOutputCapabilities {
    val searchablePdf: Boolean = true
    val editablePptxText: Boolean = true
    val editablePptxRasterImages: Boolean = true
    val editablePptxBasicVectors: Boolean = true

    /**
     * Only font embedding is reported ready, so whatever profile is passed, supported is always
     * false and blockers always holds four messages.
     */
    fun pdfA(profile: PdfAProfile): PdfAConformanceCapability = PdfAConformanceCapability(
        profile = profile,
        xmpPdfAIdentification = false,
        iccOutputIntent = false,
        allFontsEmbeddedOrOutlined = true,
        prohibitedFeaturesValidated = false,
        conformanceValidatorAvailable = false
    )
}
