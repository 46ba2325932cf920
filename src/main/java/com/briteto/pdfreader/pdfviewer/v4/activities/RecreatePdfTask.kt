package com.briteto.pdfreader.pdfviewer.v4.activities

import kotlin.jvm.internal.Ref

class RecreatePdfTask(private val activity: PDFViewEditorActivity, private val firstWidth: Ref.FloatRef, private val totalHeight: Ref.FloatRef) {

    /**
     * Example: first page 600 wide, view 1200 wide and pages summing to 5000 high give 10000.
     */
    fun run() {
        activity.binding.muPdfMupdfreaderview.setOriginalWidth(firstWidth.element)
        activity.binding.muPdfMupdfreaderview.setPageSizeMap(activity.pageSizes)
        // Scale the summed page height by the ratio of view width to the first page's width
        activity.binding.muPdfMupdfreaderview.setAllPageHeight(totalHeight.element * (activity.binding.muPdfMupdfreaderview.width / firstWidth.element))
    }

}
