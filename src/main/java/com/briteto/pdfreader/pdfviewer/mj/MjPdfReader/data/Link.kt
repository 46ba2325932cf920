package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data

/** A URI link found in the document, with its 1-based page number. */
data class Link(val title: String, val uri: String, val page: Int)
