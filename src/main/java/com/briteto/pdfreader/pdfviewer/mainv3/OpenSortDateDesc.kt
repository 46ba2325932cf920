/*
 * Orders items newest date first. Because compareValues ranks null lowest, items without a date go
 * last.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

class OpenSortDateDesc<T> : Comparator<PdfFileItem> {
    override fun compare(o1: PdfFileItem, o2: PdfFileItem): Int {
        return compareValues(o2.date, o1.date)
    }
}
