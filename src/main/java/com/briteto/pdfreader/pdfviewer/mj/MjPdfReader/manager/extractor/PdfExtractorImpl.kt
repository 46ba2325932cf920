/*
 * Answers extractor queries by delegating to one PdfiumCore and the PdfDocument it loaded, opening
 * a page before reading from it. getPageText takes 1-based page numbers, while getPageLinks takes
 * 0-based indexes; getAllLinks bridges the two by scanning indexes and recording numberPage + 1.
 */
package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.manager.extractor

import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data.Bookmark
import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data.Link
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

class PdfExtractorImpl(
   private val pdfiumCore: PdfiumCore,
   private val pdfDocument: PdfDocument,
) : PdfExtractor {
    override fun getPageText(pageNumber: Int): String {
        // Numbers below 1 map to null and give an empty string; for example, page 3 opens and
        // reads index 2.
        return getIndex(pageNumber)?.let {
            pdfiumCore.openPage(pdfDocument, it)
            try {
                pdfiumCore.getPageText(pdfDocument, it)
            } catch (t: Throwable) {
                t.printStackTrace()
                ""
            }
        } ?: ""
    }

    override fun getPageCount(): Int {
        return pdfiumCore.getPageCount(pdfDocument)
    }

    override fun getAllBookmarks(): List<Bookmark> {
        return pdfiumCore.getTableOfContents(pdfDocument).map { Bookmark(it, 0) }
    }

    override fun getPageLinks(pageNumber: Int): List<PdfDocument.Link> {
        try {
            pdfiumCore.openPage(pdfDocument, pageNumber)
        } catch (t: Throwable) {
            t.printStackTrace()
            return listOf()
        }
        // Links whose uri is null are dropped.
        return pdfiumCore.getPageLinks(pdfDocument, pageNumber).filter {
            it.uri != null
        }
    }

    override fun getAllLinks(): List<Link> {
        val results = mutableListOf<Link>()
        for (numberPage in 0 until getPageCount()) {
            getPageLinks(numberPage).forEach { link ->
                link.uri?.takeIf { it.isNotEmpty() }?.let {
                    if (it.isNotBlank()) {
                        results.add(Link("", it, numberPage + 1))
                    }
                }
            }
        }
        return results
    }

    private fun getIndex(pageNumber: Int): Int? {
        if (pageNumber < 1) return null
        return pageNumber - 1
    }
}
