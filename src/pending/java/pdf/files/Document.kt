package pdf.files

import app.filelist.PdfFileItem

/**
 * Equality depends only on pdfList.
 */
data class Document(val pdfList: PdfFileItem) : ListItem()
