/*
 * Validates accepted replacements keyed by issue ID and turns them into change records in the
 * session's issue order.
 */
package com.sysafen.ezteditor.feature.smartactions

fun acceptedSpellcheckChanges(
    review: SpellcheckReviewSession,
    acceptedReplacements: Map<String, String>
): List<AcceptedSpellcheckChange> {
    // An unknown ID throws IllegalArgumentException before any change is built.
    acceptedReplacements.keys.forEach { issueId ->
        require(review.issues.any { it.id == issueId }) {
            "Accepted spelling changes contain an unknown issue ID."
        }
    }
    return review.issues.mapNotNull { issue ->
        val replacement = acceptedReplacements[issue.id] ?: return@mapNotNull null
        // Only a listed choice passes, so choosing the original text itself throws.
        require(replacement in issue.choices) {
            "The selected spelling suggestion is not part of issue ${issue.id}."
        }
        AcceptedSpellcheckChange(issue, replacement)
    }
}
