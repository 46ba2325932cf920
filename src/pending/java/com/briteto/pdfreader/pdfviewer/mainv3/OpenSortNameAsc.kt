package com.briteto.pdfreader.pdfviewer.mainv3

/**
 * Case-insensitive and trimmed, so " Report" sorts after "apple"; a null name compares as the text
 * "null".
 */
object OpenSortNameAsc: (PdfList, PdfList) -> Int {
    override fun invoke(o1: PdfList, o2: PdfList): Int {
        return o1.pdfName?.lowercase().toString().trim().compareTo(o2.pdfName?.lowercase().toString().trim())
    }
}
