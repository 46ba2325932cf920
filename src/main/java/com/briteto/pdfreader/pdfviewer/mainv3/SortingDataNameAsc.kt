/*
 * Orders by lowercased, trimmed name from A to Z. Either item, or its name, may be null, and it
 * then compares as the text "null".
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object SortingDataNameAsc : (PdfFileItem?, PdfFileItem?) -> Int {
    override fun invoke(o1: PdfFileItem?, o2: PdfFileItem?): Int {
        return o1?.name?.lowercase().toString().trim().compareTo(o2?.name?.lowercase().toString().trim())
    }
}
