package app.util

import app.filelist.PdfFileItem

/** Helpers over the home lists of documents. */
object EzPdfDocumentUtils {
    /** Sets the favourite flag of every item whose absolutePath equals [path]. */
    @JvmStatic
    fun setFavorite(items: List<*>, path: String, favorite: Boolean) {
        for (item in items) {
            if (item is PdfFileItem && item.absolutePath == path) item.favorite = favorite
        }
    }
}
