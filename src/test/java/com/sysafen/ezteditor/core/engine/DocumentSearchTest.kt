package com.sysafen.ezteditor.core.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DocumentSearchTest {
    /** Find and replace: every hit of the query is replaced, the rest of the text is kept. */
    @Test
    fun replaceAllReplacesEveryHit() {
        val text = "Cat, cat and CAT."
        val hits = DocumentSearch.occurrences(text, "cat", caseSensitive = false, wholeWord = false)
        assertEquals(3, hits.size)
        assertEquals("dog, dog and dog.", DocumentSearch.replaceOccurrences(text, hits, "dog"))
    }

    @Test
    fun caseAndWholeWordNarrowTheHits() {
        assertEquals(listOf(TextOccurrence(5, 8)), DocumentSearch.occurrences("Cat, cat", "cat", true, false))
        // "cats", "_cat" and a cat followed by a combining accent are not whole words.
        assertEquals(listOf(TextOccurrence(0, 3)), DocumentSearch.occurrences("cat cats _cat cat\u0301", "cat", false, true))
        // A query is literal text, not a pattern.
        assertTrue(DocumentSearch.occurrences("abc", "a.c", false, false).isEmpty())
    }

    @Test
    fun writerMatchesCarryUtf8Offsets() {
        val base = DocPosition(top = 4)
        val match = DocumentSearch.writerMatches(listOf(WriterSearchChunk(base, "é x")), "x", false, false).single()
        assertEquals(base.copy(off = 3), match.start)
        assertEquals(base.copy(off = 4), match.end)
        assertEquals("é x", match.preview)
    }
}
