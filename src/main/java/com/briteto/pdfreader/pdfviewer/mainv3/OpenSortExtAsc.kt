/*
 * Orders by extension from A to Z after lowercasing and trimming. A null item or extension is
 * compared as the text "null".
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object OpenSortExtAsc:(PdfFileItem?,PdfFileItem?) -> Int {
    override fun invoke(o1: PdfFileItem?, o2: PdfFileItem?): Int {
        return o1?.extension?.lowercase().toString().trim().compareTo(o2?.extension?.lowercase().toString().trim())
    }
}
