/*
 * Orders items smallest realSize first. If either size is null, it returns 0 and the pair stays as
 * it was.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object OpenSortSizeAsc:(PdfFileItem,PdfFileItem) -> Int {
    override fun invoke(o1: PdfFileItem, o2: PdfFileItem): Int {
        val a = o2.realSize
        val b= o1.realSize
        if (a !=null && b!=null){
            // For example, a first size of 10 and a second of 20 give 10.compareTo(20) = -1, so
            // the first item stays ahead.
            return b.compareTo(a)
        }
        return 0
    }
}
