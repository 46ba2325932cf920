/*
 * Builds an outline from a document's sampled text. For slide decks, it takes titles from
 * bracketed slide lines; for writer documents, it takes lines that pass a heading heuristic; other
 * families yield nothing. Both paths strip bullet or number markers, drop generated outline titles
 * and case-insensitive duplicates, and cap the item count. Writer items also get a nesting level
 * from dotted numbering.
 */
package com.sysafen.ezteditor.feature.smartactions

internal object LocalOutlineBuilder {
    private const val MAX_SLIDE_ITEMS = 12
    private const val MAX_WRITER_ITEMS = 24
    private const val MAX_ITEM_LENGTH = 120
    private const val MAX_LEVEL = 3

    private val NUMBERED_HEADING = Regex("""^\d+(?:\.\d+)*[.)]?\s+.+""")
    private val NUMBER_PREFIX = Regex("""^(\d+(?:\.\d+)*)[.)]?\s+""")
    private val LEADING_MARKER = Regex("""^(?:[•●▪◦*-]\s+|\d+(?:\.\d+)*[.)]?\s+)""")
    private val SLIDE_LINE = Regex(
        pattern = """^\[Slide\s+(\d+)(\s+notes)?]\s*(.*)$""",
        option = RegexOption.IGNORE_CASE
    )
    private val GENERATED_TITLES = setOf(
        "outline", "document outline", "agenda", "table of contents",
        "dàn ý", "dàn ý tài liệu", "mục lục", "nội dung trình bày"
    )

    fun build(context: SmartDocumentContext, localizedTitle: String): SmartOutline =
        SmartOutline(localizedTitle, items(context))

    fun items(context: SmartDocumentContext): List<SmartOutlineItem> =
        when (context.family) {
            SmartDocumentFamily.SLIDES -> slideItems(context.textSample)
            SmartDocumentFamily.WRITER -> writerItems(context.textSample)
            else -> emptyList()
        }

    fun isGeneratedOutlineTitle(text: String): Boolean {
        val normalized = text.trim().lowercase()
        return normalized in GENERATED_TITLES
    }

    private fun slideItems(text: String): List<SmartOutlineItem> {
        val byIndex = linkedMapOf<Int, String>()
        text.lines().forEach { rawLine ->
            val match = SLIDE_LINE.find(rawLine.trim()) ?: return@forEach
            val isNotes = match.groupValues[2].isNotBlank()
            // Speaker-notes lines never contribute titles.
            if (isNotes) return@forEach
            val index = match.groupValues[1].toIntOrNull() ?: return@forEach
            val title = match.groupValues[3].trim()
                .replace(Regex("""[\t\r\n ]+"""), " ")
            if (title.length in 2..140 && !isGeneratedOutlineTitle(title)) {
                // The first title seen for a slide number wins; later lines with the same number
                // are ignored.
                byIndex.putIfAbsent(index, title)
            }
        }
        val entries = byIndex.entries.sortedBy { it.key }
        // With three or more slides, the lowest-numbered one is dropped, so slides 1, 2 and 3
        // yield 2 and 3; smaller decks keep everything.
        val titles = if (entries.size >= 3) entries.drop(1) else entries
        return titles
            .map { SmartOutlineItem(cleanHeading(it.value)) }
            .filter { it.text.length >= 2 }
            .distinctBy { it.text.lowercase() }
            .take(MAX_SLIDE_ITEMS)
    }

    private fun writerItems(text: String): List<SmartOutlineItem> =
        text.lines()
            .map { it.trim() }
            .filter { it.length in 2..160 }
            .filterNot(::isGeneratedOutlineTitle)
            .filter(::looksLikeHeading)
            .map { SmartOutlineItem(cleanHeading(it), headingLevel(it)) }
            .filter { it.text.length >= 2 }
            .distinctBy { it.text.lowercase() }
            .take(MAX_WRITER_ITEMS)

    private fun looksLikeHeading(line: String): Boolean {
        if (NUMBERED_HEADING.containsMatchIn(line)) return true
        if (line.endsWith(':')) return true
        val letters = line.filter { it.isLetter() }
        if (letters.isEmpty() || line.endsWith('.') || line.endsWith('!') || line.endsWith('?')) {
            return false
        }
        val wordCase = letters.filter { it.isUpperCase() || it.isLowerCase() }
        // Lines of at most 70 characters whose cased letters are all uppercase count as headings.
        if (line.length <= 70 && wordCase.isNotEmpty() && wordCase.all { it.isUpperCase() }) return true

        val words = line.split(Regex("""\s+""")).filter { word -> word.any { it.isLetter() } }
        // The word limit reuses MAX_SLIDE_ITEMS, so lines with more than 12 letter-bearing words
        // are rejected.
        if (words.size !in 1..MAX_SLIDE_ITEMS || line.length > 90) return false
        return if (wordCase.isEmpty()) {
            // Text with letters but no cased letters is accepted only when short.
            line.length <= 36
        } else {
            // At least half of the letter-bearing words must start uppercase; "Project Budget
            // overview" passes because 2 of 3 words do.
            words.count { word -> word.first { it.isLetter() }.isUpperCase() } * 2 >= words.size
        }
    }

    private fun headingLevel(line: String): Int {
        val number = NUMBER_PREFIX.find(line)?.groupValues?.get(1) ?: return 0
        // "1.2.3 Scope" has two dots and gets level 2, while "1. Intro" captures only "1" and gets
        // level 0; deeper numbering is capped at 3.
        return number.count { it == '.' }.coerceIn(0, MAX_LEVEL)
    }

    private fun cleanHeading(line: String): String =
        line.replace(LEADING_MARKER, "")
            .trim()
            .removeSuffix(":")
            .trim()
            .take(MAX_ITEM_LENGTH)
}
