package com.briteto.pdfreader.pdfviewer.mainv3

object SortingDataNameAsc : (PdfList?, PdfList?) -> Int {
    override fun invoke(o1: PdfList?, o2: PdfList?): Int {
        // A null item or null name compares as the text "null". Comparison is case-insensitive.
        return o1?.pdfName?.lowercase().toString().trim().compareTo(o2?.pdfName?.lowercase().toString().trim())
    }
}
