/*
 * Holds one spellcheck review (source snapshot, identity, output name, revision, segment count,
 * server and issues), checked when it is built.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SpellcheckReviewSession(
    val sourceSnapshotPath: String,
    val sourceDocumentId: String,
    val sourceDisplayName: String,
    val outputName: String,
    val revision: Long,
    val segmentCount: Int,
    val server: String,
    val issues: List<SpellcheckReviewIssue>
) {
    /**
     * Each require throws IllegalArgumentException with its message, so a session with blank
     * names, a negative revision or no segments cannot be created.
     */
    init {
        require(sourceSnapshotPath.isNotBlank()) { "Spellcheck source snapshot is required." }
        require(sourceDocumentId.isNotBlank()) { "Spellcheck source document ID is required." }
        require(sourceDisplayName.isNotBlank()) { "Spellcheck source name is required." }
        require(outputName.isNotBlank()) { "Spellcheck output name is required." }
        require(revision >= 0L) { "Spellcheck revision must be non-negative." }
        require(segmentCount > 0) { "Spellcheck review requires at least one segment." }
        // Any repeated issue ID makes the set smaller than the list and fails. An empty issue list
        // passes.
        require(issues.map(SpellcheckReviewIssue::id).toSet().size == issues.size) {
            "Spellcheck review contains duplicate issue IDs."
        }
    }
}
