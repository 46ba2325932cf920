package filetypes

import filebrowser.DocumentFormats
import filebrowser.FormatGroup

/** Every document format the app opens, for the home screen's file picker. */
object SupportedTypes {
    @JvmStatic
    fun all(): FormatGroup = FormatGroup(
        "ALL",
        DocumentFormats.documents,
        DocumentFormats.hancomWord,
        DocumentFormats.epub,
        DocumentFormats.mobi,
        DocumentFormats.fb2,
        DocumentFormats.azw,
        DocumentFormats.djvu,
    )
}
