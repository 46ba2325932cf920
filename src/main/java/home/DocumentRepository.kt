package home

import app.filelist.PdfFileItem
import app.filelist.SharedState

/** The documents found on storage, shared by the home screen and its lists. */
object DocumentRepository {
    /** True while a scan fills documents. */
    @JvmField
    var isLoading = false

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    val documents: ArrayList<PdfFileItem>
        get() = SharedState.pendingFiles as ArrayList<PdfFileItem>
}
