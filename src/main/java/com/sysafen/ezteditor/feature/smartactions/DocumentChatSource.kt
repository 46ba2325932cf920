/*
 * Describes one document that chat features read: the required cached text path, plus optional
 * counts, a per-page text path and a page range.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.io.File

data class DocumentChatSource(
    val localDocumentId: String,
    val title: String,
    val textCachePath: String,
    val family: SmartDocumentFamily,
    val pageCount: Int = 0,
    val wordCount: Int = 0,
    val characterCount: Int = 0,
    val pageTextCachePath: String = "",
    val fromPage: Int = 1,
    val toPage: Int = pageCount.takeIf { it > 0 } ?: 1,
) {
    // A blank ID, title or text cache path throws IllegalArgumentException. Other fields are not
    // checked, and toPage defaults to pageCount, or to 1 when pageCount is 0.
    init {
        require(localDocumentId.isNotBlank()) { "Local document ID is required." }
        require(title.isNotBlank()) { "Document title is required." }
        require(textCachePath.isNotBlank()) { "Document text cache path is required." }
    }

    // Each access builds a new File, and nothing here reads the file or checks that it exists.
    val textFile: File get() = File(textCachePath)

    val pageTextFile: File get() = File(pageTextCachePath)
}
