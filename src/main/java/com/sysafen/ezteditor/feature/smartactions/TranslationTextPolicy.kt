/*
 * Tells technical tokens apart from prose so that translation can leave them alone. Five regexes
 * mark URLs, email addresses, hex colour codes, tokens starting with "=" and identifier-like
 * words. segments merges their matches into protected spans and cuts the text into alternating
 * plain and protected pieces. isTechnicalOnly and languageSample both build on those pieces, while
 * exactLocalTranslation looks the whole input up in a small fixed English-to-Vietnamese glossary.
 */
package com.sysafen.ezteditor.feature.smartactions

object TranslationTextPolicy {

  private data class PreparedPattern(
    val pattern: Regex,
    val trimTrailingSentencePunctuation: Boolean,
  )

  private val protectedPatterns = listOf(
    Regex("(?:https?://|www\\.)[^\\s]+", RegexOption.IGNORE_CASE),
    Regex("\\b[\\w.+-]+@[\\w.-]+\\.[A-Za-z]{2,}\\b"),
    Regex("(?<![\\p{L}\\p{N}_])#[0-9A-Fa-f]{3,8}\\b"),
    Regex("(?<![\\p{L}\\p{N}_])=[A-Za-z][A-Za-z0-9_.]*(?:\\([^)\\r\\n]*\\)|[^\\s,;!?]*)"),
    Regex("\\b(?:[a-z][A-Za-z0-9]*[A-Z][A-Za-z0-9]*|[A-Za-z]+\\d+[A-Za-z0-9]*|[A-Z]{2,}(?:[-_][A-Z0-9]+)*|\\d+(?:\\.\\d+)?(?:pt|px|dp|sp|cm|mm|in|%)|[A-Za-z0-9]+(?:[_./\\\\:-][A-Za-z0-9]+)+)\\b"),
  ).mapIndexed { index, pattern ->
    PreparedPattern(
      pattern = pattern,
      trimTrailingSentencePunctuation = index <= 1,
    )
  }

  /**
   * A word starts with a letter and goes on with letters, marks, apostrophes or hyphens, so digits
   * and other symbols end it.
   */
  private val naturalWord = "\\p{L}[\\p{L}\\p{M}'’-]*".toRegex()

  /**
   * Keys are lowercase and must equal the whole trimmed input, not just a part of it.
   */
  private val EN_VI_OFFICE_GLOSSARY: Map<String, String> =
    mapOf(
      "feature" to "Tính năng",
      "status" to "Trạng thái",
      "document privacy" to "Quyền riêng tư của tài liệu",
      "offline translation" to "Dịch ngoại tuyến",
      "ready for testing" to "Sẵn sàng kiểm thử",
      "no text is uploaded" to "Không có nội dung nào được tải lên",
      "mobile view" to "Chế độ xem di động",
      "preserve layout" to "Giữ nguyên bố cục",
      "smart actions" to "Tác vụ thông minh",
    )

  internal fun isProtectedSegment(segment: TranslationTextSegment): Boolean = segment.protected

  /**
   * A protected piece becomes one space, so its characters drop out of the sample while the words
   * on either side stay apart.
   */
  internal fun sampleText(segment: TranslationTextSegment): CharSequence =
    if (segment.protected) " " else segment.text

  internal fun naturalWords(segment: TranslationTextSegment): Sequence<String> =
    naturalWord.findAll(segment.text).map { it.value }

  fun exactLocalTranslation(
    sourceLanguage: String,
    targetLanguage: String,
    source: String,
  ): String? {
    if (sourceLanguage != "en" || targetLanguage != "vi") return null
    val start = source.indexOfFirst { !it.isWhitespace() }
    // Empty or whitespace-only input comes back unchanged.
    if (start < 0) return source
    var end = source.indexOfLast { !it.isWhitespace() }
    val exact = source.substring(start, end + 1)
    val translated = EN_VI_OFFICE_GLOSSARY[exact.lowercase()] ?: return null
    // Surrounding whitespace is kept, so "  Status\n" becomes "  Trạng thái\n".
    return source.replaceRange(start, end + 1, translated)
  }

  fun isTechnicalOnly(text: String): Boolean {
    val parts = segments(text)
    val total = text.count { !it.isWhitespace() }
    // Text with no visible characters counts as technical only.
    if (total == 0) return true
    val protectedCharacters = parts
      .filter(::isProtectedSegment)
      .sumOf { segment -> segment.text.count { !it.isWhitespace() } }
    val wordCount = parts.asSequence().filterNot(::isProtectedSegment).flatMap(::naturalWords).count { it.length >= 2 }
    return protectedCharacters * 100 >= total * 55 && wordCount < 4
  }

  /**
   * Keeps only letters, marks, apostrophes, hyphens and whitespace, turning every other run into a
   * single space.
   */
  fun languageSample(text: String) =
    segments(text)
      .joinToString("") { segment -> sampleText(segment) }
      .replace(Regex("[^\\p{L}\\p{M}\\s'’\\-]+"), " ")
      .replace(Regex("\\s+"), " ")
      .trim()

  fun segments(text: String): List<TranslationTextSegment> {
    if (text.isEmpty()) return emptyList()
    // Matches from all patterns are gathered first, so overlapping hits from different patterns
    // are resolved by the merge below.
    val matches =
      protectedPatterns
        .flatMapIndexed { index, prepared ->
          prepared.pattern.findAll(text).map { match -> match.range.adjustedProtectedRange(text, prepared) }
        }
        .filter { range -> !range.isEmpty() }
        .sortedBy { range -> range.first }
        .fold(mutableListOf<IntRange>()) { out, current ->
          val last = out.lastOrNull()
          // Ranges that overlap or touch are merged. For example, 0..4 followed by 5..9 becomes
          // 0..9, and 3..6 inside 0..9 changes nothing.
          if (last == null || current.first > last.last + 1) out += current
          else if (current.last > last.last) out[out.lastIndex] = last.first..current.last
          out
        }
    if (matches.isEmpty()) return listOf(TranslationTextSegment(text, protected = false))
    // The pieces, joined in order, rebuild the input exactly.
    return buildList(matches.size * 2 + 1) {
      var cursor = 0
      matches.forEach { protectedRange ->
        if (cursor < protectedRange.first) {
          add(TranslationTextSegment(text.substring(cursor, protectedRange.first), protected = false))
        }
        cursor = protectedRange.last + 1
        add(TranslationTextSegment(text.substring(protectedRange.first, cursor), protected = true))
      }
      if (cursor < text.length) {
        add(TranslationTextSegment(text.substring(cursor), protected = false))
      }
    }
  }

  /** The range of [match] of protected pattern [index] in [text], as [segments] takes it. */
  @JvmStatic
  fun matchToRange(index: Int, text: String, match: MatchResult): IntRange =
    match.range.adjustedProtectedRange(text, protectedPatterns[index])

  private fun IntRange.adjustedProtectedRange(
    text: String,
    prepared: PreparedPattern,
  ): IntRange {
    if (!prepared.trimTrailingSentencePunctuation) return this
    var end = last + 1
    while (end > first && end <= text.length && text[end - 1] in ".,;!?") end--
    return first until end
  }
}
