package com.briteto.pdfreader.pdfviewer.mainv3

object SortingDataNameDesc: (PdfList, PdfList) -> Int {
    /**
     * The parameters are swapped, giving descending order. A null name reads as "null".
     */
    override fun invoke(o2: PdfList, o1: PdfList): Int {
        return o1.pdfName?.lowercase().toString().trim().compareTo(o2.pdfName?.lowercase().toString().trim())
    }

}
