package com.briteto.pdfreader.pdfviewer.mainv3

/**
 * The parameters are swapped, so comparing the second against the first gives descending order.
 */
object OpenSortNameDesc:(PdfList,PdfList) -> Int {
    override fun invoke(o2: PdfList, o1: PdfList): Int {
        return o1.pdfName?.lowercase().toString().trim().compareTo(o2.pdfName?.lowercase().toString().trim())
    }
}
