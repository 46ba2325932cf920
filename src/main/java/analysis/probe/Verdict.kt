/*
 * Carries an action and a reason, plus optional evidence: a target package, shadow-block and
 * coverage flags, latency, a sample, a structural score, detected identifier lists, an
 * install-intent flag and a fingerprint. Every field except action and reason defaults to null,
 * false, zero or an empty list.
 */
package analysis.probe

data class Verdict(
    val action: EventType,
    val reason: String?,
    val targetPackage: String? = null,
    val shadowWouldBlock: Boolean = false,
    val coverage: Boolean = false,
    val latencyMs: Long = 0L,
    val evidenceSample: String? = null,
    val structuralScore: Int = 0,
    val detectedPackages: List<String> = emptyList(),
    val detectedCreativeIds: List<String> = emptyList(),
    val detectedAdvertiserIds: List<String> = emptyList(),
    val detectedCampaignIds: List<String> = emptyList(),
    val detectedBackendQueryIds: List<String> = emptyList(),
    val detectedDomains: List<String> = emptyList(),
    val detectedAdvertiserUrls: List<String> = emptyList(),
    val detectedAssetIds: List<String> = emptyList(),
    val installIntentDetected: Boolean = false,
    val creativeFingerprint: String? = null,
)
