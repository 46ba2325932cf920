/*
 * Orders by name from Z to A. The swapped parameter names make the second item's lowercased,
 * trimmed name the receiver of compareTo.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

object SortingDataNameDesc: (PdfFileItem, PdfFileItem) -> Int {
    override fun invoke(o2: PdfFileItem, o1: PdfFileItem): Int {
        return o1.name?.lowercase().toString().trim().compareTo(o2.name?.lowercase().toString().trim())
    }

}
