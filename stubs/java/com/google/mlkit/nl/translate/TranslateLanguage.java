// Stand-in for ML Kit translation (com.google.mlkit:translate, not served): the language codes a translator can be asked for.

package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.List;

public final class TranslateLanguage {
    private static final List<String> LANGUAGES = Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fa",
            "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja", "ka", "kn",
            "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq",
            "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh");

    private TranslateLanguage() {
    }

    public static List<String> getAllLanguages() { return LANGUAGES; }

    /** The code itself when it names a translation language, else null. */
    public static String fromLanguageTag(String languageTag) {
        return LANGUAGES.contains(languageTag) ? languageTag : null;
    }
}
