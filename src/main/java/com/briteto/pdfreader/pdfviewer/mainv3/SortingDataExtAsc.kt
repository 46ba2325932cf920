/*
 * Orders by extension from A to Z after lowercasing and trimming. A null item or extension becomes
 * the text "null" before comparing.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object SortingDataExtAsc:(PdfFileItem?,PdfFileItem?) -> Int {
    override fun invoke(o1: PdfFileItem?, o2: PdfFileItem?): Int {
        return o1?.extension?.lowercase().toString().trim().compareTo(o2?.extension?.lowercase().toString().trim())
    }
}
