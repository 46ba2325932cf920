/*
 * Reports whether a PDF/A profile can be produced from five readiness flags. blockers turns each
 * false flag into one message, in declaration order. supported is true only when all five hold, so
 * it is true exactly when blockers is empty.
 */
package com.sysafen.ezteditor.core.engine

data class PdfAConformanceCapability(
    val profile: PdfAProfile,
    val xmpPdfAIdentification: Boolean,
    val iccOutputIntent: Boolean,
    val allFontsEmbeddedOrOutlined: Boolean,
    val prohibitedFeaturesValidated: Boolean,
    val conformanceValidatorAvailable: Boolean
) {
    /**
     * Rebuilt on every read. For example, if only iccOutputIntent is false, the result is a
     * one-item list.
     */
    val blockers: List<String>
        get() = buildList {
            if (!xmpPdfAIdentification) add("PDF/A XMP identification is not emitted")
            if (!iccOutputIntent) add("No licensed ICC output profile is embedded")
            if (!allFontsEmbeddedOrOutlined) add("Font embedding cannot be guaranteed for every fallback face")
            if (!prohibitedFeaturesValidated) add("The writer has no profile-specific prohibited-feature audit")
            if (!conformanceValidatorAvailable) add("No standards validator is bundled to certify the produced file")
        }

    val supported: Boolean
        get() = xmpPdfAIdentification &&
            iccOutputIntent &&
            allFontsEmbeddedOrOutlined &&
            prohibitedFeaturesValidated &&
            conformanceValidatorAvailable
}
