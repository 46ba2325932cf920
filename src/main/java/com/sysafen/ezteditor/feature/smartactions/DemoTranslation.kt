/*
 * Translates a segment by exact lookup in a small English–Vietnamese phrase table and keeps its
 * surrounding whitespace; text not in the table is tagged with the target code instead.
 */
package com.sysafen.ezteditor.feature.smartactions

internal object DemoTranslation {
    private val enVi = mapOf(
        "Hello world." to "Xin chào thế giới.",
        "This document demonstrates structured translation." to "Tài liệu này minh họa việc dịch có cấu trúc.",
        "The office editor preserves document structure." to "Trình soạn thảo Office bảo toàn cấu trúc tài liệu.",
        "Please review the translated document." to "Vui lòng xem lại tài liệu đã dịch.",
        "Text before the image" to "Văn bản trước hình ảnh",
        "text after the image." to "văn bản sau hình ảnh."
    )
    private val viEn = enVi.entries.associate { it.value to it.key }

    fun translate(text: String, sourceLanguage: String, targetLanguage: String): String {
        // Only the part before the first hyphen is compared, ignoring case, so 'en-US' and 'EN'
        // both select English.
        val sourceCode = sourceLanguage.substringBefore('-').lowercase()
        val targetCode = targetLanguage.substringBefore('-').lowercase()
        val dictionary = when (sourceCode to targetCode) {
            "en" to "vi" -> enVi
            "vi" to "en" -> viEn
            else -> emptyMap()
        }
        val start = text.indexOfFirst { !it.isWhitespace() }
        // Empty or all-whitespace text is returned unchanged.
        if (start < 0) return text
        val end = text.indexOfLast { !it.isWhitespace() } + 1
        val leading = text.substring(0, start)
        val core = text.substring(start, end)
        val trailing = text.substring(end)
        // The trimmed text must match a key exactly: ' Hello world. ' from en to vi yields ' Xin
        // chào thế giới. ', an unknown phrase yields '[vi] phrase', and a same-language request
        // returns it untouched.
        val translated = dictionary[core] ?: if (sourceCode == targetCode) core else "[$targetCode] $core"
        return leading + translated + trailing
    }
}
