/*
 * Orders items largest realSize first. For example, sizes 10 and 20 give 20.compareTo(10) = 1, so
 * the first item moves behind the second.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object SortingDataSizeDesc:(PdfFileItem,PdfFileItem) -> Int {
    override fun invoke(o2: PdfFileItem, o1: PdfFileItem): Int {
        val a = o2.realSize
        val b= o1.realSize
        if (a !=null && b!=null){
            return b.compareTo(a)
        }
        return 0
    }
}
