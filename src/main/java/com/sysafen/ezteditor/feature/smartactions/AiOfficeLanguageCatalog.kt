/*
 * Holds a fixed catalog of language entries and answers lookups against it. The spellcheck list is
 * built once, when the object initializes, from the same entries: the flagged common languages
 * come first, the rest follow. resolveCode turns free text into a catalog code by trying codes,
 * then a tag's base language, then names. Display names come from the JVM's locale data when it
 * has one, else from the entry's stored names.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.util.Locale

internal object AiOfficeLanguageCatalog {
    /**
     * This order is also the search order for translation lookups, so when two entries share a
     * name the earlier one wins.
     */
    val translationLanguages: List<AiOfficeLanguage> = listOf(
        language("af", "Afrikaans"),
        language("am", "Amharic"),
        common("ar", "Arabic", "العربية"),
        language("ast", "Asturian"),
        language("be", "Belarusian"),
        language("bg", "Bulgarian"),
        language("bn", "Bengali", "Bangla"),
        language("bo", "Tibetan"),
        language("br", "Breton"),
        language("ca", "Catalan"),
        language("crh", "Crimean Tatar"),
        language("cs", "Czech"),
        language("cy", "Welsh"),
        language("da", "Danish"),
        common("de", "German", "Deutsch"),
        language("el", "Greek", "Modern Greek"),
        common("en", "English", "English"),
        language("eo", "Esperanto"),
        common("es", "Spanish", "español"),
        language("et", "Estonian"),
        language("fa", "Persian"),
        language("fi", "Finnish"),
        common("fr", "French", "français"),
        language("ga", "Irish"),
        language("gl", "Galician"),
        language("gu", "Gujarati"),
        language("he", "Hebrew"),
        common("hi", "Hindi", "हिन्दी"),
        language("hr", "Croatian"),
        language("ht", "Haitian Creole", "Haitian"),
        language("hu", "Hungarian"),
        common("id", "Indonesian", "Bahasa Indonesia"),
        language("is", "Icelandic"),
        common("it", "Italian", "italiano"),
        common("ja", "Japanese", "日本語"),
        language("ka", "Georgian"),
        language("kk", "Kazakh"),
        common("km", "Khmer", "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a"),
        language("kn", "Kannada"),
        common("ko", "Korean", "한국어"),
        language("lt", "Lithuanian"),
        language("lv", "Latvian"),
        language("mk", "Macedonian"),
        language("mn", "Mongolian"),
        language("mr", "Marathi"),
        common("ms", "Malay", "Bahasa Melayu"),
        language("mt", "Maltese"),
        language("my", "Burmese"),
        language("ne", "Nepali"),
        language("nl", "Dutch"),
        language("no", "Norwegian"),
        language("pl", "Polish"),
        common("pt", "Portuguese", "português"),
        language("ro", "Romanian"),
        common("ru", "Russian", "русский"),
        language("si", "Sinhala"),
        language("sk", "Slovak"),
        language("sl", "Slovenian"),
        language("sq", "Albanian"),
        language("sv", "Swedish"),
        language("sw", "Swahili"),
        language("ta", "Tamil"),
        language("te", "Telugu"),
        common("th", "Thai", "ภาษาไทย"),
        language("tl", "Filipino", "Tagalog"),
        language("tr", "Turkish"),
        language("ug", "Uyghur", "Uighur"),
        language("uk", "Ukrainian"),
        language("ur", "Urdu"),
        language("uz", "Uzbek"),
        common("vi", "Vietnamese", "tiếng Việt"),
        language("yue", "Cantonese"),
        common("zh", "Chinese", "中文"),
        language("zh-Hant", "Traditional Chinese")
    )

    /**
     * Lists the same 17 codes that are built with common(), so each is added here once and skipped
     * by the filterNot below. It must stay declared above spellcheckLanguages, because object
     * properties initialize top to bottom.
     */
    private val commonSpellcheckOrder = listOf(
        "vi", "en", "ja", "ko", "zh", "th", "km", "id", "ms",
        "fr", "de", "es", "pt", "it", "ru", "ar", "hi"
    )

    // Common languages first in their preferred order, then all others sorted by name.
    val spellcheckLanguages: List<AiOfficeLanguage> = buildList {
        // A listed code that is not in the catalog is dropped without error.
        commonSpellcheckOrder.forEach { code -> languageForCode(code)?.let(::add) }
        translationLanguages
            .asSequence()
            .filterNot(AiOfficeLanguage::commonForSpellcheck)
            .sortedBy { it.spellcheckName.lowercase(Locale.ENGLISH) }
            .forEach(::add)
    }

    /**
     * Matches case-insensitively and returns the first hit, so "ZH-HANT" finds "zh-Hant". An
     * unknown code gives null.
     */
    fun languageForCode(code: String): AiOfficeLanguage? {
        return translationLanguages.firstOrNull { it.code.equals(code, ignoreCase = true) }
    }

    fun displayName(language: AiOfficeLanguage, locale: Locale = Locale.getDefault(), spellcheck: Boolean = false): String {
        // For example, "de" with an English locale gives "German".
        val generated = Locale.forLanguageTag(language.code).getDisplayName(locale)
        // A blank result, or one that only echoes the code back, falls through to the stored
        // names.
        if (!generated.isNullOrBlank() && !generated.equals(language.code, ignoreCase = true)) {
            // Only the first character is title-cased, using the target locale's rules.
            return generated.replaceFirstChar { character -> character.titlecase(locale) }
        }
        return if (spellcheck) language.spellcheckName else language.translateName
    }

    /**
     * Both resolvers search the same entries. They differ in list order, which decides ties, and
     * in which label is checked first.
     */
    fun resolveTranslationCode(value: String): String? = resolveCode(value, translationLanguages, AiOfficeLanguage::translateName)

    fun resolveSpellcheckCode(value: String): String? = resolveCode(value, spellcheckLanguages, AiOfficeLanguage::spellcheckName)

    // Matches by exact code, then by the tag's base language, then by any known name of the language.
    private fun resolveCode(
        value: String,
        candidates: List<AiOfficeLanguage>,
        spellcheckLabel: (AiOfficeLanguage) -> String
    ): String? {
        // Example: "  Deutsch " trims to "Deutsch" and matches no code or base language. In lower
        // case it equals the German entry's native name, so the result is "de".
        val token = value.trim()
        if (token.isEmpty()) return null
        candidates.firstOrNull { it.code.equals(token, ignoreCase = true) }?.let { return it.code }
        // Reduces a tag such as "pt-BR" to "pt". The guard skips results the parser returns
        // unchanged, such as "deutsch", because the exact-code step already tried them.
        Locale.forLanguageTag(token).language
            .takeIf { it.isNotBlank() && !it.equals(token, ignoreCase = true) }
            ?.let { language ->
                candidates.firstOrNull { it.code.equals(language, ignoreCase = true) }?.let { return it.code }
            }
        // Locale.ROOT keeps the lower-casing independent of the device locale.
        val normalized = token.lowercase(Locale.ROOT)
        // Checks every name the entry holds, plus the English display name for its code.
        return candidates.firstOrNull { language ->
            normalized == spellcheckLabel(language).lowercase(Locale.ROOT) ||
                normalized == language.translateName.lowercase(Locale.ROOT) ||
                normalized == language.spellcheckName.lowercase(Locale.ROOT) ||
                normalized == language.nativeName?.lowercase(Locale.ROOT) ||
                normalized == Locale.forLanguageTag(language.code)
                    .getDisplayLanguage(Locale.ENGLISH)
                    .lowercase(Locale.ROOT)
        }?.code
    }

    /**
     * Only the native name and the common flag are set here; any other constructor parameters keep
     * their defaults.
     */
    private fun common(code: String, spellcheckName: String, nativeName: String): AiOfficeLanguage {
        return AiOfficeLanguage(code, spellcheckName, nativeName = nativeName, commonForSpellcheck = true)
    }

    /**
     * The alternate name defaults to the main name, so an entry with a single name passes the same
     * string twice.
     */
    private fun language(code: String, name: String, alternateName: String = name): AiOfficeLanguage {
        return AiOfficeLanguage(code, name, alternateName)
    }
}
