/*
 * Chooses between a Latin-script and a Korean OCR result, and decides whether a Korean pass is
 * worth trying. Both public methods first run metrics(), a single scan that counts character
 * classes and how many Latin letters sit in word-like runs. choose() then compares two weighted
 * scores from those counts, while shouldTryKorean() checks the Latin counts against fixed
 * thresholds. The object holds no state.
 */
package com.sysafen.ezteditor.feature.convert

object OcrLanguageHeuristic {
    private const val MIN_CLEAR_CHARACTERS = 12
    private const val MIN_LATIN_RATIO = 0.72
    private const val MIN_PLAUSIBLE_WORD_RATIO = 0.55
    private const val STRONG_HANGUL_RATIO = 0.20
    private const val MIN_CLEAR_LATIN_CHARACTERS = 14
    private const val MAX_INVALID_RATIO = 0.08

    private const val LATIN_VOWELS = "aeiouyàáảãạăằắẳẵặâầấẩẫậèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵ"
    private const val VIETNAMESE_CHARACTERS =
        "ăâđêôơưĂÂĐÊÔƠƯàáảãạằắẳẵặầấẩẫậèéẻẽẹềếểễệìíỉĩịòóỏõọồốổỗộờớởỡợùúủũụừứửữựỳýỷỹỵ" +
            "ÀÁẢÃẠẰẮẲẴẶẦẤẨẪẬÈÉẺẼẸỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌỒỐỔỖỘỜỚỞỠỢÙÚỦŨỤỪỨỬỮỰỲÝỶỸỴ"

    /**
     * Returns early when either text has no visible characters, or when the Korean text contains
     * no Hangul. Otherwise Korean wins if its score exceeds 0.90 times the Latin score, or if at
     * least 20% of its visible characters are Hangul. When the Latin text shows Vietnamese letters
     * (at least 2, with at least 8 Latin letters), Korean needs 1.25 times the Latin score and the
     * Hangul-ratio rule is skipped. For example, 10 Hangul among 30 visible characters gives a
     * ratio of 0.33, which selects KOREAN unless that Vietnamese guard applies.
     */
    fun choose(latinText: String, koreanText: String): OcrScript {
        val latin = metrics(latinText)
        val korean = metrics(koreanText)

        if (korean.visibleCharacters == 0) return OcrScript.LATIN
        if (latin.visibleCharacters == 0) return OcrScript.KOREAN
        if (korean.hangulCharacters == 0) return OcrScript.LATIN

        val latinScore = latinScore(latin)
        val koreanScore = koreanScore(korean)
        val hangulRatio = korean.hangulCharacters.toDouble() / korean.visibleCharacters.coerceAtLeast(1)

        val preferKorean =
            koreanScore > latinScore * (if (latin.vietnameseCharacters >= 2 && latin.latinCharacters >= 8) 1.25 else 0.90) ||
                (!(latin.vietnameseCharacters >= 2 && latin.latinCharacters >= 8) && hangulRatio >= STRONG_HANGUL_RATIO)
        return if (preferKorean) OcrScript.KOREAN else OcrScript.LATIN
    }

    /**
     * The checks run in order, so text with fewer than 12 visible characters returns true even if
     * it already contains Hangul. For example, 20 visible characters with 15 Latin letters passes
     * the 0.72 ratio and the 14-letter minimum, but still returns true if under 55% of those
     * letters form plausible words.
     */
    fun shouldTryKorean(latinText: String): Boolean {
        val latin = metrics(latinText)
        return when {
            latin.visibleCharacters < MIN_CLEAR_CHARACTERS -> true
            latin.hangulCharacters >= 3 -> false
            latin.invalidRatio > MAX_INVALID_RATIO -> true
            latin.vietnameseCharacters >= 2 && latin.latinCharacters >= 8 -> false
            else -> {
                val latinRatio = latin.latinCharacters.toDouble() / latin.visibleCharacters
                latin.latinCharacters < MIN_CLEAR_LATIN_CHARACTERS ||
                    latinRatio < MIN_LATIN_RATIO ||
                    latin.plausibleLatinRatio < MIN_PLAUSIBLE_WORD_RATIO
            }
        }
    }

    /**
     * Counts cover non-whitespace characters only, and Vietnamese letters are counted again inside
     * latinCharacters.
     */
    data class Metrics(
        val visibleCharacters: Int,
        val latinCharacters: Int,
        val hangulCharacters: Int,
        val vietnameseCharacters: Int,
        val digitCharacters: Int,
        val invalidCharacters: Int,
        val plausibleLatinRatio: Double,
    ) {
        /**
         * Text with no visible characters yields 0 instead of dividing by zero.
         */
        val invalidRatio: Double
            get() = invalidCharacters.toDouble() / visibleCharacters.coerceAtLeast(1)
    }

    private fun metrics(text: String): Metrics {
        var visible = 0
        var latin = 0
        var hangul = 0
        var vietnamese = 0
        var digits = 0
        var invalid = 0
        var currentWordLength = 0
        var currentWordHasVowel = false
        var plausibleLatin = 0

        // A Latin word counts as plausible when it has at least two letters and a vowel.
        fun finishWord() {
            if (currentWordLength >= 2 && currentWordHasVowel) plausibleLatin += currentWordLength
            currentWordLength = 0
            currentWordHasVowel = false
        }

        for (character in text) {
            // Digits, punctuation and unclassified symbols all count as visible.
            if (!character.isWhitespace()) visible++
            when {
                character.isHangul() -> { finishWord(); hangul++ }
                // A word is a run of Latin letters, and any other character ends it.
                character.isLatin() -> {
                    latin++
                    currentWordLength++
                    if (character.lowercaseChar() in LATIN_VOWELS) currentWordHasVowel = true
                    if (character in VIETNAMESE_CHARACTERS) vietnamese++
                }
                character.isDigit() -> { finishWord(); digits++ }
                character.isWhitespace() || character.isCommonPunctuation() -> finishWord()
                character == '\uFFFD' || character.isISOControl() -> { finishWord(); invalid++ }
                else -> finishWord()
            }
        }
        // Flushes a word that runs to the end of the text.
        finishWord()
        // For "ab xz", only "ab" has a vowel, so 2 of 4 letters are plausible and the ratio is
        // 0.5.
        return Metrics(visible, latin, hangul, vietnamese, digits, invalid, plausibleLatin.toDouble() / latin.coerceAtLeast(1))
    }

    /**
     * Plausible words raise the per-letter weight from 1.15 to at most 2.15, and each invalid
     * character costs as much in both scores.
     */
    private fun latinScore(metrics: Metrics): Double =
        metrics.latinCharacters * (1.15 + metrics.plausibleLatinRatio) +
            metrics.vietnameseCharacters * 2.5 +
            metrics.digitCharacters * 0.35 -
            metrics.invalidCharacters * 4.0

    private fun koreanScore(metrics: Metrics): Double =
        metrics.hangulCharacters * 3.4 +
            metrics.latinCharacters * 0.45 +
            metrics.digitCharacters * 0.35 -
            metrics.invalidCharacters * 4.0

    private fun Char.isLatin(): Boolean = java.lang.Character.UnicodeScript.of(code) == java.lang.Character.UnicodeScript.LATIN
    /**
     * Covers the Hangul Syllables, Hangul Jamo and Hangul Compatibility Jamo blocks.
     */
    private fun Char.isHangul(): Boolean = this in '\uAC00'..'\uD7AF' || this in '\u1100'..'\u11FF' || this in '\u3130'..'\u318F'
    private fun Char.isCommonPunctuation(): Boolean = this in ".,:;!?'-\"()[]{}%/\\+&@#_"
}
