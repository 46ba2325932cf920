/*
 * Orders by extension from Z to A. With the parameters named in swapped order, the second item's
 * lowercased, trimmed extension is compared to the first's.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object SortingDataExtDesc:(PdfFileItem,PdfFileItem) -> Int {
    override fun invoke(o2: PdfFileItem, o1: PdfFileItem): Int {
        return o1.extension?.lowercase().toString().trim().compareTo(o2.extension?.lowercase().toString().trim())
    }
}
