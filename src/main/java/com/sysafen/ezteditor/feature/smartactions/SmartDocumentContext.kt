/*
 * Holds a snapshot of a document's metrics and flags, and derives a few summary properties from
 * them. toJson and fromJson round-trip the same key set, so a context can be passed around as a
 * string and rebuilt. Both directions cap textSample at MAX_TEXT_SAMPLE characters. The derived
 * properties read only the stored fields.
 */
package com.sysafen.ezteditor.feature.smartactions

import org.json.JSONObject

data class SmartDocumentContext(
    val family: SmartDocumentFamily,
    val title: String,
    val extension: String,
    val fileSizeBytes: Long = 0L,
    val pageCount: Int = 0,
    val wordCount: Int = 0,
    val characterCount: Int = 0,
    val sheetCount: Int = 0,
    val rowCount: Int = 0,
    val columnCount: Int = 0,
    val slideCount: Int = 0,
    val tableCount: Int = -1,
    val nonEmptyCellCount: Int = 0,
    val duplicateValueCount: Int = 0,
    val selectedRowCount: Int = 0,
    val selectedColumnCount: Int = 0,
    val hiddenDataCount: Int = -1,
    val accessibilityIssueCount: Int = -1,
    val detectedLanguage: String = "",
    val languageConfidence: Double = 0.0,
    val textSample: String = "",
    val legacy: Boolean = false,
    val lossy: Boolean = false,
    val hasNotes: Boolean = false,
    val hasPassword: Boolean = false,
    val documentHasChanges: Boolean = false
) {
    /**
     * Trims before removing the dot, so " .DOCX " becomes "docx". Only one leading dot is removed.
     */
    val normalizedExtension: String
        get() = extension.trim().removePrefix(".").lowercase()

    /**
     * A SHEET family is always tabular. Any other family needs at least 10 rows, so a WRITER
     * document with rowCount 9 gives false.
     */
    val hasTabularData: Boolean
        get() = family == SmartDocumentFamily.SHEET || rowCount >= 10

    /**
     * Any single threshold is enough: 2 pages with 3,000 words counts as long.
     */
    val isLong: Boolean
        get() = pageCount >= 10 || wordCount >= 3_000 || slideCount >= 18

    /**
     * Known extensions decide outright and ignore the legacy flag, so "xls" is true even when
     * legacy is false. Unlisted extensions such as "docx" fall back to legacy.
     */
    val isLegacyFormat: Boolean
        get() = when (normalizedExtension) {
            "doc", "xls", "ppt" -> true
            "hwpx", "odt", "ods", "odp", "hwp", "csv" -> false
            else -> legacy
        }

    /**
     * Key names here must stay identical to those read in fromJson, or values silently fall back
     * to their defaults there. The extension is written as given, not normalized, and family is
     * written by its enum name.
     */
    fun toJson(): String = JSONObject().apply {
        put("family", family.name)
        put("title", title)
        put("extension", extension)
        put("fileSizeBytes", fileSizeBytes)
        put("pageCount", pageCount)
        put("wordCount", wordCount)
        put("characterCount", characterCount)
        put("sheetCount", sheetCount)
        put("rowCount", rowCount)
        put("columnCount", columnCount)
        put("slideCount", slideCount)
        put("tableCount", tableCount)
        put("nonEmptyCellCount", nonEmptyCellCount)
        put("duplicateValueCount", duplicateValueCount)
        put("selectedRowCount", selectedRowCount)
        put("selectedColumnCount", selectedColumnCount)
        put("hiddenDataCount", hiddenDataCount)
        put("accessibilityIssueCount", accessibilityIssueCount)
        put("detectedLanguage", detectedLanguage)
        put("languageConfidence", languageConfidence)
        // Truncating here as well as in fromJson keeps the payload bounded whichever side builds
        // the context.
        put("textSample", textSample.take(MAX_TEXT_SAMPLE))
        put("legacy", legacy)
        put("lossy", lossy)
        put("hasNotes", hasNotes)
        put("hasPassword", hasPassword)
        put("documentHasChanges", documentHasChanges)
    }.toString()

    companion object {
        // Measured in characters, because take counts chars, not bytes.
        const val MAX_TEXT_SAMPLE = 64 * 1024

        // The JSONObject constructor throws on malformed input. Absent keys fall back to the opt
        // defaults: 0, false or an empty string, and "Document" for title.
        fun fromJson(raw: String): SmartDocumentContext {
            val json = JSONObject(raw)
            // A missing family reads as an empty string. Either that or an unknown name makes
            // valueOf throw, which runCatching turns into WRITER.
            val family = runCatching { SmartDocumentFamily.valueOf(json.optString("family")) }
                .getOrDefault(SmartDocumentFamily.WRITER)
            // The three counts defaulting to -1 here match the constructor defaults, so a missing
            // key never reads as a real zero. A missing languageConfidence parses as the
            // constructor's 0.0.
            return SmartDocumentContext(
                family = family,
                title = json.optString("title", "Document"),
                extension = json.optString("extension"),
                fileSizeBytes = json.optLong("fileSizeBytes"),
                pageCount = json.optInt("pageCount"),
                wordCount = json.optInt("wordCount"),
                characterCount = json.optInt("characterCount"),
                sheetCount = json.optInt("sheetCount"),
                rowCount = json.optInt("rowCount"),
                columnCount = json.optInt("columnCount"),
                slideCount = json.optInt("slideCount"),
                tableCount = json.optInt("tableCount", -1),
                nonEmptyCellCount = json.optInt("nonEmptyCellCount"),
                duplicateValueCount = json.optInt("duplicateValueCount"),
                selectedRowCount = json.optInt("selectedRowCount"),
                selectedColumnCount = json.optInt("selectedColumnCount"),
                hiddenDataCount = json.optInt("hiddenDataCount", -1),
                accessibilityIssueCount = json.optInt("accessibilityIssueCount", -1),
                detectedLanguage = json.optString("detectedLanguage"),
                languageConfidence = json.optDouble("languageConfidence", 0.0),
                textSample = json.optString("textSample").take(MAX_TEXT_SAMPLE),
                legacy = json.optBoolean("legacy"),
                lossy = json.optBoolean("lossy"),
                hasNotes = json.optBoolean("hasNotes"),
                hasPassword = json.optBoolean("hasPassword"),
                documentHasChanges = json.optBoolean("documentHasChanges")
            )
        }
    }
}
