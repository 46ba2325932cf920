package com.briteto.pdfreader.pdfviewer.mainv3

object SortingDataExtAsc:(PdfList?,PdfList?) -> Int {
    override fun invoke(o1: PdfList?, o2: PdfList?): Int {
        // A null item or null extension compares as the text "null". Comparison is
        // case-insensitive.
        return o1?.pdfExt?.lowercase().toString().trim().compareTo(o2?.pdfExt?.lowercase().toString().trim())
    }
}
