/*
 * Declares the read-only queries made against one open PDF: page text, page count, bookmarks, and
 * links for one page or the whole document.
 */
package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.manager.extractor

import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data.Bookmark
import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data.Link
import com.shockwave.pdfium.PdfDocument

interface PdfExtractor {
    fun getPageText(pageNumber: Int): String

    fun getPageCount(): Int
    fun getAllBookmarks(): List<Bookmark>
    fun getPageLinks(pageNumber: Int): List<PdfDocument.Link>
    fun getAllLinks(): List<Link>
}
