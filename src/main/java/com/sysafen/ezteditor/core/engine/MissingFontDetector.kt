package com.sysafen.ezteditor.core.engine

import com.sysafen.ezteditor.core.common.FontCatalog
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Classifies the fonts a document references that are not available locally into those with a
 * compatible fallback, those downloadable from the cloud catalog, and the rest. Matching is
 * case-insensitive throughout. Theme (`+`-prefixed) and generic family names are never reported.
 */
object MissingFontDetector {

    @JvmStatic
    fun String.toLowerRoot(): String = lowercase(Locale.ROOT)

    private val GENERIC_OR_THEME = setOf(
        "default", "default (inherited)", "sans", "sans-serif", "serif", "monospace", "system-ui", "inherit",
    )

    private fun isThemeOrGenericName(name: String): Boolean {
        val f = name.trim().toString().lowercase()
        return f.startsWith("+") || f in GENERIC_OR_THEME
    }

    fun analyze(
        documentFonts: Collection<String>,
        locallyAvailable: Set<String>,
        cloudFamilies: Set<String>,
    ): DocumentFontAnalysis {
        // Duplicates are dropped case-insensitively, keeping the first spelling. The local lookup
        // uses the lowercased name, so locallyAvailable must hold lowercase entries.
        val referenced = documentFonts.asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() && !isThemeOrGenericName(it) }
            .distinctBy { it.lowercase() }
            .filterNot { locallyAvailable.contains(it.toLowerRoot()) }
            .sortedBy { it.lowercase() }
            .toList()

        val missingCloud = mutableListOf<String>()
        val missingNoCloud = mutableListOf<String>()
        val substitutions = LinkedHashMap<String, String>()
        // Names come out in alphabetical order. A bundled compatible fallback takes precedence, so
        // such a family is never offered as a cloud download, even when the cloud catalog has it.
        for (family in referenced) {
            // Compatible bundled substitute.
            val compatible = FontCatalog.compatibleFallbackFor(family)
            if (compatible != null) {
                substitutions[family] = compatible
                continue
            }
            when {
                // cloudFamilies is also matched by lowercased name.
                cloudFamilies.contains(family.toLowerRoot()) -> missingCloud.add(family)
                else -> missingNoCloud.add(family)
            }
        }
        return DocumentFontAnalysis(missingCloud, substitutions, missingNoCloud)
    }
}
