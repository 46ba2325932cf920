package pdf.files

import app.filelist.PdfFileItem

/**
 * Equality depends only on pdfList.
 */
data class DocumentItem(val pdfList: PdfFileItem) : ListItem()
