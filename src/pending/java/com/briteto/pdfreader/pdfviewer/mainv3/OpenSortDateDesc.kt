package com.briteto.pdfreader.pdfviewer.mainv3

class OpenSortDateDesc<T> : Comparator<PdfList> {
    override fun compare(o1: PdfList, o2: PdfList): Int {
        // compareValues ranks null lowest. Reversing the arguments puts newest first and undated
        // items last.
        return compareValues(o2.pdfDate, o1.pdfDate)
    }
}
