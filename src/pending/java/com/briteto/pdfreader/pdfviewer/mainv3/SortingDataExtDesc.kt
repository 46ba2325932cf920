package com.briteto.pdfreader.pdfviewer.mainv3

object SortingDataExtDesc:(PdfList,PdfList) -> Int {
    /**
     * The parameters are swapped, giving descending order. A null extension reads as "null".
     */
    override fun invoke(o2: PdfList, o1: PdfList): Int {
        return o1.pdfExt?.lowercase().toString().trim().compareTo(o2.pdfExt?.lowercase().toString().trim())
    }
}
