package com.sysafen.ezteditor.core.engine

import java.nio.charset.StandardCharsets
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * Plain-text search helpers for sheet, slide and writer documents.
 * Writer matches carry UTF-8 byte offsets.
 */
object DocumentSearch {
    const val MAX_MATCHES = 20_000

    fun occurrences(
        text: String,
        query: String,
        caseSensitive: Boolean,
        wholeWord: Boolean,
        maxMatches: Int = MAX_MATCHES,
    ): List<TextOccurrence> {
        // Empty query or text, a non-positive cap, or a query over 4,096 chars gives no matches.
        if (query.isEmpty() || query.length > 4_096 || text.isEmpty() || maxMatches <= 0) return emptyList()
        val options = if (caseSensitive) emptySet() else setOf(RegexOption.IGNORE_CASE)
        // Quoting makes the query literal, so "." or "*" match only themselves.
        val pattern = Regex(Pattern.quote(query), options)
        val result = ArrayList<TextOccurrence>()
        // findAll never overlaps, so "aa" in "aaa" yields one hit, at 0.
        for (m in pattern.findAll(text)) {
            val start = m.range.first
            val end = m.range.last + 1
            if (wholeWord && !isWholeWord(text, start, end)) continue
            result += TextOccurrence(start, end)
            // Only hits that pass the whole-word check count toward the cap.
            if (result.size >= maxMatches) break
        }
        return result
    }

    /** Apply non-overlapping occurrences from the end backward, keeping earlier indices stable. */
    fun replaceOccurrences(text: String, occurrences: List<TextOccurrence>, replacement: String): String {
        if (occurrences.isEmpty()) return text
        val out = StringBuilder(text)
        // Expects occurrences sorted ascending and non-overlapping, as occurrences returns them.
        for (occurrence in occurrences.asReversed()) out.replace(occurrence.start, occurrence.end, replacement)
        return out.toString()
    }

    fun sheetMatches(
        chunks: List<SheetSearchChunk>,
        query: String,
        caseSensitive: Boolean,
        wholeWord: Boolean,
    ): List<SheetSearchMatch> {
        val list = ArrayList<SheetSearchMatch>()
        for (chunk in chunks) {
            // The cap is shared across chunks, so the total never exceeds MAX_MATCHES.
            val remaining = MAX_MATCHES - list.size
            if (remaining <= 0) break
            occurrences(chunk.text, query, caseSensitive, wholeWord, remaining).forEach { hit ->
                list.add(
                    SheetSearchMatch(
                        sheet = chunk.sheet,
                        row = chunk.row,
                        col = chunk.col,
                        start = hit.start,
                        end = hit.end,
                        preview = preview(chunk.text, hit.start, hit.end),
                    ),
                )
            }
        }
        return list
    }

    fun slideMatches(
        chunks: List<SlideSearchChunk>,
        query: String,
        caseSensitive: Boolean,
        wholeWord: Boolean,
    ): List<SlideSearchMatch> {
        val list = ArrayList<SlideSearchMatch>()
        for (chunk in chunks) {
            val remaining = MAX_MATCHES - list.size
            if (remaining <= 0) break
            occurrences(chunk.text, query, caseSensitive, wholeWord, remaining).forEach { hit ->
                list.add(
                    SlideSearchMatch(
                        slide = chunk.slide,
                        shapeId = chunk.shapeId,
                        start = hit.start,
                        end = hit.end,
                        preview = preview(chunk.text, hit.start, hit.end),
                    ),
                )
            }
        }
        return list
    }

    fun writerMatches(
        chunks: List<WriterSearchChunk>,
        query: String,
        caseSensitive: Boolean,
        wholeWord: Boolean,
    ): List<WriterSearchMatch> {
        val list = ArrayList<WriterSearchMatch>()
        for (chunk in chunks) {
            val remaining = MAX_MATCHES - list.size
            if (remaining <= 0) break
            occurrences(chunk.text, query, caseSensitive, wholeWord, remaining).forEach { hit ->
                list.add(
                    WriterSearchMatch(
                        start = chunk.base.copy(off = utf8Offset(chunk.text, hit.start)),
                        end = chunk.base.copy(off = utf8Offset(chunk.text, hit.end)),
                        preview = preview(chunk.text, hit.start, hit.end),
                    ),
                )
            }
        }
        return list
    }

    private fun isWholeWord(text: String, start: Int, end: Int): Boolean {
        // Code points keep surrogate pairs whole; -1 marks the start or end of the text.
        val before = if (start > 0) text.codePointBefore(start) else -1
        val after = if (end < text.length) text.codePointAt(end) else -1
        return !isWordCodePoint(before) && !isWordCodePoint(after)
    }

    private fun isWordCodePoint(codePoint: Int): Boolean {
        if (codePoint < 0) return false
        // Underscores and combining marks count as word characters, so an accent following a match
        // blocks a whole-word hit.
        if (codePoint == '_'.code || Character.isLetterOrDigit(codePoint)) return true
        val type = Character.getType(codePoint)
        return type == Character.NON_SPACING_MARK.toInt() ||
            type == Character.COMBINING_SPACING_MARK.toInt() ||
            type == Character.ENCLOSING_MARK.toInt()
    }

    private fun preview(text: String, start: Int, end: Int): String {
        // Keeps up to 28 chars before and 36 after, marks cut edges with an ellipsis and collapses
        // whitespace runs to single spaces.
        val from = max(0, start - 28)
        val to = min(text.length, end + 36)
        return buildString {
            if (from > 0) append('…')
            append(text.substring(from, to).replace(Regex("\\s+"), " "))
            if (to < text.length) append('…')
        }
    }

    /**
     * Converts a UTF-16 index to a UTF-8 byte offset: in "aé", index 2 gives 3.
     */
    private fun utf8Offset(text: String, index: Int): Int =
        text.substring(0, index).toByteArray(StandardCharsets.UTF_8).size
}
