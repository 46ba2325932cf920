package com.briteto.pdfreader.pdfviewer.v4.activities

import kotlin.jvm.internal.Ref

/**
 * Passes the original width, the page size map and the scaled total page height to the reader view.
 */
internal fun PDFViewEditorActivity.applyOpenedPdfLayout(
    firstWidth: Ref.FloatRef,
    totalHeight: Ref.FloatRef,
) {
    binding.muPdfMupdfreaderview.originalWidth = firstWidth.element
    binding.muPdfMupdfreaderview.pageSizeMap = pageSizes
    // View width over first page width scales the summed height: view 1080, page 540, total 5000
    // gives 10000.
    binding.muPdfMupdfreaderview.allPageHeight =
        totalHeight.element * ((binding.muPdfMupdfreaderview.width / firstWidth.element))
}
