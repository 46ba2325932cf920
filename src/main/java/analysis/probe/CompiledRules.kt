package analysis.probe

import java.util.regex.Pattern

/**
 * conquest is nullable, so users of these rules must handle a missing pattern.
 */
internal data class CompiledRules(
    val blocklist: Set<String>,
    val allowlist: Set<String>,
    val conquest: Pattern?,
    val conquestMode: String,
    val structuralEnabled: Boolean,
    val blockTextContains: List<String>,
    val categoryTextContains: List<String>,
    val blocklistCreativeIds: Set<Int>,
    val blocklistAdvertiserIds: Set<Int>,
    val blocklistCampaignIds: Set<Int>,
    val keywords: List<String>
)
