package com.sysafen.ezteditor.feature.tools

/**
 * MIME types of the office formats the conversion tools accept: the picker filters of the tool
 * catalog and the extension lookup the selection validator uses.
 */
object MimeTypes {
    private const val GENERIC = "application/octet-stream"

    private val byExtension: Map<String, List<String>> = mapOf(
        "doc" to listOf("application/msword"),
        "docx" to listOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        "txt" to listOf("text/plain"),
        "xls" to listOf("application/vnd.ms-excel"),
        "xlsx" to listOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        "csv" to listOf("text/csv", "text/comma-separated-values"),
        "ppt" to listOf("application/vnd.ms-powerpoint"),
        "pptx" to listOf("application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        "hwp" to listOf("application/x-hwp", "application/haansofthwp", "application/vnd.hancom.hwp"),
        "hwpx" to listOf("application/hwp+zip", "application/vnd.hancom.hwpx"),
        "odt" to listOf("application/vnd.oasis.opendocument.text"),
        "ods" to listOf("application/vnd.oasis.opendocument.spreadsheet"),
        "odp" to listOf("application/vnd.oasis.opendocument.presentation"),
    )

    private fun typesOf(vararg extensions: String): Array<String> =
        // Providers often report Hancom and other less common files as the generic binary type.
        (extensions.flatMap { byExtension[it].orEmpty() } + GENERIC).distinct().toTypedArray()

    /** Word, sheet, slide, Hancom and ODF documents. */
    val OFFICE: Array<String> = typesOf("doc", "docx", "txt", "xls", "xlsx", "csv", "ppt", "pptx", "hwp", "hwpx", "odt", "ods", "odp")

    /** The documents the Hancom tool converts between. */
    val HANCOM_DOCUMENT: Array<String> = typesOf("hwp", "hwpx", "docx", "odt")

    /** OpenDocument files and their OOXML counterparts. */
    val OPEN_DOCUMENT_AND_OOXML: Array<String> = typesOf("odt", "ods", "odp", "docx", "xlsx", "pptx")

    /** Extensions a MIME type stands for; empty for a missing or unknown type. */
    fun extensionsFor(mimeType: String?): Set<String> {
        val mime = mimeType?.substringBefore(';')?.trim()?.lowercase() ?: return emptySet()
        return byExtension.filterValues { mime in it }.keys
    }
}
