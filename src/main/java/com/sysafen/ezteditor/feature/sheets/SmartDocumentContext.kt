/*
 * Flattens search chunks into labelled text capped at 65536 characters and counts repeated cell
 * texts.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSearchChunk

internal fun smartDocumentContext(chunks: List<SheetSearchChunk>): Pair<String, Int> {
    // Labels use 1-based indices: sheet 0, row 2, col 4 gives "[1:3,5] ".
    val docText = buildString {
        for (c in chunks) {
            if (length >= 65536) break
            if (isNotEmpty()) append('\n')
            append(
                "[${c.sheet + 1}:${c.row + 1},${c.col + 1}] ".take(65536 - length),
            )
            // The label alone may reach the cap.
            if (length >= 65536) break
            append(c.text.take(65536 - length))
        }
    }
    // Number of extra occurrences of cell texts longer than two characters
    val repeated = chunks.asSequence()
        .map { it.text.trim().lowercase() }
        .filter { isLongerThanTwo(it) }
        .groupingBy { it }
        .eachCount()
        .values
        .sumOf { (it - 1).coerceAtLeast(0) }
    // For example, "Total" and " total" add one extra, while "ab" is ignored.
    return docText to repeated
}

internal fun isLongerThanTwo(it: String): Boolean = it.length > 2
