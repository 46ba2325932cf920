/*
 * Walks the string one code point at a time, keeping a char index and a running UTF-8 byte count
 * side by side, so each segment carries both its text and its byte span. Every U+FFFC closes the
 * current run and is itself left out of all segments. utf8Length applies the same per-code-point
 * widths to a whole string.
 */
package com.sysafen.ezteditor.feature.smartactions

/**
 * Splits text into translatable runs around U+FFFC object-replacement characters.
 * Offsets are UTF-8 byte positions.
 */
object TranslationSegments {
  const val OBJECT_REPLACEMENT = '\uFFFC'

  fun split(text: String): List<TranslationSegment> {
    if (text.isEmpty()) return emptyList()
    val out = ArrayList<TranslationSegment>()
    var byteCursor = 0
    var runStartByte = 0
    var index = 0
    var runStart = 0

    // Adds the chars from runStart up to the current index, and adds nothing when that run is
    // empty, so leading, trailing or adjacent placeholders yield no empty segment.
    fun flushRun(endByteExclusive: Int) {
      if (index > runStart) {
        out.add(
          TranslationSegment(
            startByte = runStartByte,
            endByte = endByteExclusive,
            text = text.substring(runStart, index),
          ),
        )
      }
    }

    while (index < text.length) {
      val codePoint = text.codePointAt(index)
      val charCount = Character.charCount(codePoint)
      val utf8Width = utf8Width(codePoint)
      if (codePoint == OBJECT_REPLACEMENT.code) {
        flushRun(byteCursor)
        byteCursor += utf8Width
        runStartByte = byteCursor
        runStart = index + charCount
      } else {
        byteCursor += utf8Width
      }
      index += charCount
    }
    // Emits the trailing run after the last placeholder, or the whole text if there was none.
    flushRun(byteCursor)
    return out
  }

  private fun utf8Width(codePoint: Int): Int =
    when {
      codePoint < 0x80 -> 1
      codePoint < 0x800 -> 2
      // An unpaired surrogate, which codePointAt returns as it is, counts as one byte; this test
      // must come before the three-byte case.
      codePoint in 0xD800..0xDFFF -> 1
      codePoint < 0x10000 -> 3
      else -> 4
    }

  fun utf8Length(text: String): Int {
    var total = 0
    var index = 0
    while (index < text.length) {
      val codePoint = text.codePointAt(index)
      total += utf8Width(codePoint)
      index += Character.charCount(codePoint)
    }
    return total
  }
}
