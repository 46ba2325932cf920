/*
 * Orders by lowercased, trimmed extension from Z to A. The parameters are named in swapped order,
 * so the second item is compared to the first.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object OpenSortExtDesc:(PdfFileItem,PdfFileItem) -> Int {
    override fun invoke(o2: PdfFileItem, o1: PdfFileItem): Int {
        return o1.extension?.lowercase().toString().trim().compareTo(o2.extension?.lowercase().toString().trim())
    }
}
