package com.briteto.pdfreader.pdfviewer.v4.activities

import kotlin.jvm.internal.Ref

/** Passes the original width, the page size map and the scaled total page height to the reader view. */
internal fun PDFViewEditorActivity.applyReopenedPdfLayout(
    firstWidth: Ref.FloatRef,
    totalHeight: Ref.FloatRef,
) {
    binding.muPdfMupdfreaderview.originalWidth = firstWidth.element
    binding.muPdfMupdfreaderview.pageSizeMap = pageSizes
    // Summed page height scaled to the view: view 720, first page 360, total 3000 gives 6000.
    binding.muPdfMupdfreaderview.allPageHeight =
        totalHeight.element * ((binding.muPdfMupdfreaderview.width / firstWidth.element))
}
