package com.briteto.pdfreader.pdfviewer.mainv3

object SortingDataSizeDesc:(PdfList,PdfList) -> Int {
    /**
     * The parameters are swapped, so b is the second argument and larger sizes come first.
     */
    override fun invoke(o2: PdfList, o1: PdfList): Int {
        val a = o2.pdfRealSize
        val b= o1.pdfRealSize
        if (a !=null && b!=null){
            return b.compareTo(a)
        }
        return 0
    }
}
