package com.briteto.pdfreader.pdfviewer.mainv3

object SortingDataDateDesc:(PdfList,PdfList?) -> Int {
    /**
     * The parameters are swapped, so later dates sort first. A null date gives a tie.
     */
    override fun invoke(o2: PdfList, o1: PdfList?): Int {
        val a = o1?.pdfDate?.time
        val b = o2.pdfDate?.time
        if (a !=null && b!=null){
            return a.compareTo(b)
        }
        return 0
    }
}
