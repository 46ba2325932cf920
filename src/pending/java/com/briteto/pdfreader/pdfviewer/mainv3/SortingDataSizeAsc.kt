package com.briteto.pdfreader.pdfviewer.mainv3

/**
 * Smallest first. If either size is null, the pair counts as equal.
 */
object SortingDataSizeAsc:(PdfList,PdfList) -> Int {
    override fun invoke(o1: PdfList, o2: PdfList): Int {
        val a = o2.pdfRealSize
        val b= o1.pdfRealSize
        if (a !=null && b!=null){
            return b.compareTo(a)
        }
        return 0
    }
}
