package com.sysafen.ezteditor.core.common

/**
 * Catalog of the standard fonts, the cloud fonts and helpers to merge them with
 * fonts found on the device.
 */
object FontCatalog {
    /**
     * Family codes stored in FontEntry.family.
     */
    const val FAMILY_SANS = 0
    const val FAMILY_SERIF = 1
    const val FAMILY_MONO = 2

    val FONTS = listOf(
        FontEntry("Roboto", FAMILY_SANS, true),
        FontEntry("Noto Serif", FAMILY_SERIF, true),
        FontEntry("Roboto Mono", FAMILY_MONO, true),
        FontEntry("Arimo", FAMILY_SANS, true),
        FontEntry("Carlito", FAMILY_SANS, true),
        FontEntry("Caladea", FAMILY_SERIF, true),
        FontEntry("Tinos", FAMILY_SERIF, true),
        FontEntry("Cousine", FAMILY_MONO, true),
        FontEntry("Arial", FAMILY_SANS, false),
        FontEntry("Calibri", FAMILY_SANS, false),
        FontEntry("Calibri Light", FAMILY_SANS, false),
        FontEntry("Aptos", FAMILY_SANS, false),
        FontEntry("Aptos Display", FAMILY_SANS, false),
        FontEntry("Verdana", FAMILY_SANS, false),
        FontEntry("Tahoma", FAMILY_SANS, false),
        FontEntry("Times New Roman", FAMILY_SERIF, false),
        FontEntry("Cambria", FAMILY_SERIF, false),
        FontEntry("Georgia", FAMILY_SERIF, false),
        FontEntry("Garamond", FAMILY_SERIF, false),
        FontEntry("Courier New", FAMILY_MONO, false),
        FontEntry("Consolas", FAMILY_MONO, false),
    )

    /**
     * Case-insensitive and untrimmed; FONTS is searched before CLOUD_FONTS, so a name in both
     * returns the FONTS entry.
     */
    fun byName(name: String): FontEntry? =
        (FONTS + CLOUD_FONTS).firstOrNull { it.name.equals(name, ignoreCase = true) }

    /**
     * Metric-compatible bundled face for a document font name, or null if none is known.
     */
    fun compatibleFallbackFor(name: String): String? {
        val key = name.trim().lowercase()
        // Branches are tried in order and match substrings, e.g. "Arial Narrow" gives Arimo and
        // "Aptos Display" gives Carlito.
        return when {
            key.contains("arial") || key.contains("helvetica") || key.contains("arimo") -> "Arimo"
            key.contains("calibri") || key.contains("carlito") || key.contains("aptos") -> "Carlito"
            key.contains("cambria") || key.contains("caladea") -> "Caladea"
            key.contains("times new roman") || key.contains("tinos") || key.contains("times") -> "Tinos"
            key.contains("courier") || key.contains("cousine") || key.contains("consolas") ||
                key.contains("monaco") -> "Cousine"
            else -> null
        }
    }

    fun familyForName(name: String): Int {
        val key = name.lowercase()
        return when {
            // Mono is checked before serif and anything unmatched is sans, e.g. "Fira Mono" is
            // mono, "Libre Baskerville" serif and "Roboto Slab" sans.
            listOf("courier", "consolas", "mono", "menlo", "code").any(key::contains) -> FAMILY_MONO
            listOf(
                "serif", "times", "georgia", "cambria", "garamond", "palatino", "baskerville",
                "book antiqua", "constantia", "bodoni", "didot",
            ).any(key::contains) -> FAMILY_SERIF
            else -> FAMILY_SANS
        }
    }

    /** Cloud fonts, with the family guessed from each name. */
    val CLOUD_FONTS = listOf(
        "Alegreya",
        "Alegreya Sans",
        "Archivo",
        "Barlow",
        "Be Vietnam Pro",
        "Bitter",
        "Cabin",
        "Cardo",
        "Cormorant Garamond",
        "Crimson Text",
        "DM Sans",
        "DM Serif Display",
        "Fira Mono",
        "Fira Sans",
        "IBM Plex Mono",
        "IBM Plex Sans",
        "IBM Plex Serif",
        "Inconsolata",
        "Inter",
        "JetBrains Mono",
        "Josefin Sans",
        "Karla",
        "Lato",
        "Libre Baskerville",
        "Libre Franklin",
        "Literata",
        "Manrope",
        "Merriweather",
        "Merriweather Sans",
        "Montserrat",
        "Mulish",
        "Noto Sans",
        "Noto Sans Mono",
        "Nunito",
        "Nunito Sans",
        "Open Sans",
        "Oswald",
        "Playfair Display",
        "Poppins",
        "PT Mono",
        "PT Sans",
        "PT Serif",
        "Quicksand",
        "Raleway",
        "Roboto Slab",
        "Rubik",
        "Source Sans 3",
        "Source Serif 4",
        "Ubuntu",
        "Work Sans",
    ).map { name -> FontEntry(name, familyForName(name), false) }

    /**
     * Only CLOUD_FONTS is searched, and only the argument is trimmed.
     */
    fun isCloudFont(name: String): Boolean =
        CLOUD_FONTS.any { it.name.equals(name.trim(), ignoreCase = true) }

    /** Adds system fonts to the catalog; catalog fonts with an exact face are not replaced. */
    fun mergeSystem(systemFonts: List<FontEntry>): List<FontEntry> {
        // Insertion order keeps FONTS in catalog order, with new system names appended in
        // lowercase name order.
        val byName = LinkedHashMap<String, FontEntry>()
        FONTS.forEach { byName[it.name.lowercase()] = it }
        systemFonts.sortedBy { it.name.lowercase() }.forEach { font ->
            val key = font.name.lowercase()
            val existing = byName[key]
            // A system font replaces a catalog entry only when that entry lacks an exact face; the
            // same rule applies between system fonts whose lowercase names match.
            if (existing == null || !existing.exactFace) byName[key] = font
        }
        return byName.values.toList()
    }

    /**
     * Merges installed fonts into the cloud list, drops names that have an exact face in
     * [FONTS] and returns the result sorted by name.
     */
    fun mergeCloud(installedFonts: List<FontEntry>): List<FontEntry> {
        val byName = LinkedHashMap<String, FontEntry>()
        CLOUD_FONTS.forEach { byName[it.name.lowercase()] = it }
        // This runs before the exact-face removal, so an installed font named like an exact FONTS
        // entry, e.g. "Arimo", is dropped too.
        installedFonts.sortedBy { it.name.lowercase() }.forEach { font ->
            // An installed font replaces a cloud row with the same name.
            byName[font.name.lowercase()] = font
        }
        // Names served by an exact face in the catalog are not listed here.
        FONTS.asSequence()
            .filter { it.exactFace }
            .forEach { byName.remove(it.name.lowercase()) }
        // Cloud and installed fonts end up mixed together in lowercase name order.
        return byName.values.sortedBy { it.name.lowercase() }
    }
}
