/*
 * Finds a fixed set of misspelled words in a text segment, swaps in corrections that follow the
 * matched casing, and reports each one as an issue. check gathers whole-word, case-insensitive
 * matches for every rule, orders them by start and drops overlaps. apply then rebuilds the text
 * left to right and records each issue by UTF-8 byte offsets.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.util.regex.Pattern

internal object DemoSpelling {
    data class Rule(
        val wrong: String,
        val right: String,
        val message: String
    )

    data class Match(
        val start: Int,
        val end: Int,
        val rule: Rule,
        val original: String
    )

    private val rules = listOf(
        Rule("teh", "the", "Possible spelling mistake: 'teh'."),
        Rule("recieve", "receive", "Use 'receive' instead of 'recieve'."),
        Rule("adress", "address", "Use 'address' instead of 'adress'."),
        Rule("documment", "document", "Use 'document' instead of 'documment'."),
        Rule("langauge", "language", "Use 'language' instead of 'langauge'.")
    )

    fun check(segmentId: String, source: String): DemoProofreadResult {
        /**
         * Pattern.quote keeps each wrong word literal, and the \b anchors skip hits inside longer
         * words; range.last is inclusive, so end is stored exclusive.
         */
        val sorted = rules
            .flatMap { rule ->
                Regex(
                    "\\b${Pattern.quote(rule.wrong)}\\b",
                    RegexOption.IGNORE_CASE
                ).findAll(source).map { match ->
                    Match(match.range.first, match.range.last + 1, rule, match.value)
                }.toList()
            }
            .sortedBy { it.start }
        // Skip matches that overlap the previously accepted one.
        val matches = ArrayList<Match>()
        for (match in sorted) {
            val last = matches.lastOrNull()
            // Matches arrive sorted by start, so comparing with the last accepted match is enough
            // to reject overlaps.
            if (last != null && last.end > match.start) continue
            matches.add(match)
        }
        return apply(segmentId, source, matches)
    }

    private fun apply(segmentId: String, source: String, matches: List<Match>): DemoProofreadResult {
        if (matches.isEmpty()) return DemoProofreadResult(source, emptyList())
        val builder = StringBuilder(source.length)
        val issues = ArrayList<DocumentSpellingIssue>(matches.size)
        // cursor marks where unconsumed source text begins, and the gap up to each match is copied
        // verbatim.
        var cursor = 0
        matches.forEachIndexed { index, match ->
            builder.append(source, cursor, match.start)
            val replacement = preserveCase(match.original, match.rule.right)
            builder.append(replacement)
            issues += DocumentSpellingIssue(
                "${segmentId}_issue_${index + 1}",
                TranslationSegments.utf8Length(source.substring(0, match.start)),
                TranslationSegments.utf8Length(source.substring(0, match.end)),
                match.original,
                replacement,
                match.rule.message
            )
            cursor = match.end
        }
        builder.append(source, cursor, source.length)
        return DemoProofreadResult(builder.toString(), issues)
    }

    /**
     * For example 'TEH' becomes 'THE', 'Teh' becomes 'The', and 'teh' becomes 'the'.
     */
    private fun preserveCase(original: String, replacement: String): String = when {
        original.all(Char::isUpperCase) -> replacement.uppercase()
        original.firstOrNull()?.isUpperCase() == true && replacement.isNotEmpty() ->
            replacement[0].uppercaseChar() + replacement.substring(1)
        else -> replacement
    }
}
