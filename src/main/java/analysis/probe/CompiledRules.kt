/*
 * Holds one rule set in ready-to-use form: string sets and lists for matching, precompiled regex
 * patterns, and a flag for structural checks.
 */
package analysis.probe

import java.util.regex.Pattern

data class CompiledRules(
    val blocklist: Set<String>,
    val allowlist: Set<String>,
    val conquest: Pattern?,
    val conquestMode: String,
    val structuralEnabled: Boolean,
    val blockTextContains: List<String>,
    val categoryTextContains: List<String>,
    val blocklistCreativeIds: Set<String>,
    val blocklistAdvertiserIds: Set<String>,
    val blocklistCampaignIds: Set<String>,
    val keywords: List<Pattern>
)
