/*
 * Guesses the dominant language of a text with ML Kit's on-device language identification. A
 * cleaned sample is built first, and short samples are rejected before any identifier client is
 * created. A fresh client is opened for each call and closed afterwards. The result is the
 * highest-confidence candidate, or null when nothing qualifies.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.google.mlkit.nl.languageid.IdentifiedLanguage
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentificationOptions

object SmartLanguageDetector {

    private const val MAX_SAMPLE = 4_000
    private const val MIN_LETTERS = 24
    private const val MIN_CONFIDENCE = 0.3

    suspend fun detect(text: String): SmartDetectedLanguage? {
        // Only trimmed lines containing at least one letter are kept, so blank or symbol-only
        // lines cannot dilute the sample, and the joined result is cut to 4,000 characters.
        val sample = TranslationTextPolicy.languageSample(text)
            .lineSequence()
            .map { it.trim() }
            .filter { it.containsLetter() }
            .joinToString("\n")
            .take(MAX_SAMPLE)
        // Fewer than 24 letters returns null, so for example a 20-letter snippet is never sent to
        // the identifier.
        if (sample.count { it.isLetter() } < MIN_LETTERS) return null
        // The 0.3 threshold makes the identifier drop weaker candidates itself.
        val identifier = LanguageIdentification.getClient(
            LanguageIdentificationOptions.Builder()
                .setConfidenceThreshold(MIN_CONFIDENCE.toFloat())
                .build(),
        )
        // use closes the client once identification finishes or throws.
        return identifier.use { client ->
            val result = client.identifyPossibleLanguages(sample).await()
            // The "und" (undetermined) tag is discarded; if no other candidate remains,
            // maxByOrNull yields null.
            result.asSequence()
                .filter { it.isKnownLanguage() }
                .maxByOrNull { it.confidence }
                ?.let { SmartDetectedLanguage(it.languageTag, it.confidence.toDouble()) }
        }
    }

    private fun String.containsLetter(): Boolean = any { it.isLetter() }
    private fun IdentifiedLanguage.isKnownLanguage(): Boolean = languageTag != "und"
}
