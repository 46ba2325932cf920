/*
 * Orders items newest date first. a is the second item's time and b the first's, so a.compareTo(b)
 * reverses the order, and nulls give 0.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object SortingDataDateDesc:(PdfFileItem,PdfFileItem?) -> Int {
    override fun invoke(o2: PdfFileItem, o1: PdfFileItem?): Int {
        val a = o1?.date?.time
        val b = o2.date?.time
        if (a !=null && b!=null){
            return a.compareTo(b)
        }
        return 0
    }
}
