package com.sysafen.ezteditor.feature.editor

/** Overlay state for one proofreading issue. */
data class ProofreadOverlay(
    val issueId: String,
    val rects: FloatArray,
    val decision: ProofreadDecision,
    val active: Boolean,
    val replacement: String,
    val orderFraction: Float,
)
