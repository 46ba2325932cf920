/*
 * Holds one proofreading pass as an immutable snapshot: the review's issues, their on-screen
 * geometry, the decision and replacement chosen per issue id, which issue is active, and loading,
 * applying and exporting flags. Lookups fall back to PENDING and to the issue's first suggested
 * choice when nothing is recorded, and the counts are recomputed from review.issues on every read.
 * overlays() joins each geometry with its issue's decision, replacement and active flag for
 * drawing.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewIssue
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewSession

data class ProofreadReviewState(
    val review: SpellcheckReviewSession,
    val geometries: List<ProofreadIssueGeometry> = emptyList(),
    val decisions: Map<String, ProofreadDecision> = emptyMap(),
    val replacements: Map<String, String> = emptyMap(),
    val activeIndex: Int = 0,
    val loading: Boolean = true,
    val applying: Boolean = false,
    val exporting: Boolean = false
) {
    fun decision(issueId: String): ProofreadDecision {
        return decisions[issueId] ?: ProofreadDecision.PENDING
    }

    fun replacement(issue: SpellcheckReviewIssue): String {
        // An issue with no stored replacement and no choices yields an empty string.
        return replacements[issue.id] ?: issue.choices.firstOrNull().orEmpty()
    }

    /**
     * Counts walk review.issues rather than geometries, so issues without a decision entry count
     * as pending.
     */
    val acceptedCount: Int get() = review.issues.count { decision(it.id) == ProofreadDecision.ACCEPTED }

    val ignoredCount: Int get() = review.issues.count { decision(it.id) == ProofreadDecision.IGNORED }

    val pendingCount: Int get() = review.issues.count { decision(it.id) == ProofreadDecision.PENDING }

    val reviewedCount: Int get() = acceptedCount + ignoredCount

    val activeGeometry: ProofreadIssueGeometry? get() = geometries.getOrNull(activeIndex)

    val activeIssue: SpellcheckReviewIssue?
        get() = activeGeometry?.issue ?: review.issues.getOrNull(activeIndex)

    fun overlays(): List<ProofreadOverlay> {
        // With 5 geometries the divisor is 4, giving fractions 0, 0.25, 0.5, 0.75 and 1. With 0 or
        // 1 geometry the divisor stays 1, so a lone overlay gets 0.
        val divisor = (geometries.size - 1).takeIf { it >= 1 }?.toFloat() ?: 1f
        return geometries.mapIndexed { index, geometry ->
            val issue = geometry.issue
            ProofreadOverlay(
                issueId = issue.id,
                rects = geometry.rects,
                decision = decision(issue.id),
                active = index == activeIndex,
                replacement = replacement(issue),
                orderFraction = index / divisor
            )
        }
    }
}
