package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data

import com.shockwave.pdfium.PdfDocument

/** An outline entry of the document, with its nesting level (0 at the top). */
data class Bookmark(val bookmark: PdfDocument.Bookmark, val level: Int)
