package com.sysafen.ezteditor.feature.editor

/**
 * Splits paragraph text into engine-sized chunks. Each paragraph builds its own
 * chunks so an utterance never straddles a paragraph and `onParagraphChanged`
 * fires exactly on the chunk whose [ReadAloudUnit.paragraphIndex] is first
 * spoken. Boundaries prefer sentence/clause punctuation, never split a
 * surrogate pair, and never emit a zero-length chunk.
 */
object ReadAloudPlan {
    fun build(paragraphs: List<String>, maxChunkChars: Int): List<ReadAloudUnit> {
        require(maxChunkChars >= 80)
        return buildList {
            paragraphs.forEachIndexed { index, text ->
                split(text.trim(), maxChunkChars).forEach { chunk ->
                    if (!chunk.isBlank()) {
                        // Units keep the original paragraph index, so blank paragraphs leave gaps
                        // in the indices.
                        add(ReadAloudUnit(index, chunk))
                    }
                }
            }
        }
    }

    internal fun split(text: String, maxChunkChars: Int): List<String> {
        if (text.isBlank()) {
            return emptyList()
        }
        if (text.length <= maxChunkChars) {
            return listOf(text)
        }
        val chunks = mutableListOf<CharSequence>()
        var start = 0
        while (start < text.length) {
            var end = minOf(text.length, start + maxChunkChars)
            if (end < text.length) {
                // Moves the cut before a high surrogate so the pair stays together.
                if (end > start && text[end - 1].isHighSurrogate()) {
                    end--
                }
                // Search back no further than half a chunk for a boundary. With max 100 from 0,
                // candidates run from 100 down to 51; without a boundary, the cut stays at 100.
                val lowerBound = start + maxChunkChars / 2
                var candidate = end
                while (candidate > lowerBound && !text[candidate - 1].isChunkBoundary()) {
                    candidate--
                }
                if (candidate > lowerBound) {
                    end = candidate
                }
            }
            text.substring(start, end).trim().also {
                if (it.isNotEmpty()) {
                    chunks.add(it)
                }
            }
            // Skips leading whitespace of the next chunk. end is always past start, so the loop
            // always advances.
            start = end
            while (start < text.length && text[start].isWhitespace()) {
                start++
            }
        }
        return chunks.map { it.toString() }
    }

    private fun Char.isChunkBoundary(): Boolean = isWhitespace() || this in sentenceBoundaryCharacters

    private val sentenceBoundaryCharacters = charArrayOf('.', '!', '?', ';', ':', '\u3002', '\uff01', '\uff1f', '\u061b')
}
