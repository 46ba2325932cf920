package com.briteto.pdfreader.pdfviewer.v4.models

import androidx.annotation.StringRes
import com.briteto.pdfreader.pdfviewer.R
import app.files.AppLanguage
import java.util.Locale

/** A target language of the translate tool: its shown name and its code. */
class Language(@StringRes val name: Int, val code: String) {
    /** The flag shown beside the name: the app language's flag for this code, else the default one. */
    val imgRes: Int
        get() = AppLanguage.values().firstOrNull { it.language == code }?.flag ?: R.drawable.flag_def
}

/** The languages offered for translation, the same codes the language names are kept for. */
val langs: List<Language> = listOf(
    Language(R.string.english, "en"),
    Language(R.string.chinese, "zh"),
    Language(R.string.hindi, "hi"),
    Language(R.string.spanish, "es"),
    Language(R.string.french, "fr"),
    Language(R.string.brazilian, "br"),
    Language(R.string.german, "de"),
    Language(R.string.bengali, "bn"),
    Language(R.string.japanese, "ja"),
    Language(R.string.danish, "da"),
    Language(R.string.portuguese, "pt"),
    Language(R.string.korean, "ko"),
    Language(R.string.urdu, "ur"),
    Language(R.string.malay, "ms"),
    Language(R.string.irish, "ga"),
    Language(R.string.hebrew, "he"),
    Language(R.string.indonesian, "id"),
    Language(R.string.dutch, "nl"),
    Language(R.string.italian, "it"),
    Language(R.string.vietnamese, "vi"),
    Language(R.string.russian, "ru"),
    Language(R.string.american, "us"),
    Language(R.string.arabic, "ar"),
)

/** The device language when it is one of [langs], else English. */
fun getLangCode(): String {
    val code = when (val lang = Locale.getDefault().language) {
        "iw" -> "he"
        "in" -> "id"
        else -> lang
    }
    return if (langs.any { it.code == code }) code else "en"
}
