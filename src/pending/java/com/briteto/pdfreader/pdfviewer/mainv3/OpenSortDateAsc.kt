package com.briteto.pdfreader.pdfviewer.mainv3

/**
 * Oldest first. If either date is null, the pair counts as equal.
 */
object OpenSortDateAsc: (PdfList, PdfList?) -> Int {
    override fun invoke(o1: PdfList, o2: PdfList?): Int {
        val a = o2?.pdfDate?.time
        val b = o1.pdfDate?.time
        if (a !=null && b!=null){
            return b.compareTo(a)
        }
        return 0
    }
}
