/*
 * Orders items oldest date first. A null second item, or a null date on either side, makes the
 * pair count as equal.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object OpenSortDateAsc: (PdfFileItem, PdfFileItem?) -> Int {
    override fun invoke(o1: PdfFileItem, o2: PdfFileItem?): Int {
        val a = o2?.date?.time
        val b = o1.date?.time
        if (a !=null && b!=null){
            return b.compareTo(a)
        }
        return 0
    }
}
