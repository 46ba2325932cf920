package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewIssue

/** A review issue together with its hit rects. */
data class ProofreadIssueGeometry(
    val issue: SpellcheckReviewIssue,
    val rects: FloatArray,
)
