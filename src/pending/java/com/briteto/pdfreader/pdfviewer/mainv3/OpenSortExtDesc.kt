package com.briteto.pdfreader.pdfviewer.mainv3

/**
 * The swapped parameter names reverse the order. A null extension compares as the text "null".
 */
object OpenSortExtDesc:(PdfList,PdfList) -> Int {
    override fun invoke(o2: PdfList, o1: PdfList): Int {
        return o1.pdfExt?.lowercase().toString().trim().compareTo(o2.pdfExt?.lowercase().toString().trim())
    }
}
