/*
 * Immutable state of font downloads: installed names, phase, requested names, and installed and
 * failed lists.
 */
package com.sysafen.ezteditor.core.engine

/**
 * Defaults give an uninitialized, idle state with empty lists and zero counters.
 */
data class GoogleFontState(
    val initialized: Boolean = false,
    val installedNames: Set<String> = emptySet(),
    val phase: GoogleFontDownloadPhase = GoogleFontDownloadPhase.IDLE,
    val requested: List<String> = emptyList(),
    val current: String? = null,
    val completed: Int = 0,
    val installed: List<String> = emptyList(),
    val failed: List<String> = emptyList(),
    val failure: GoogleFontFailure = GoogleFontFailure.NONE,
    val activationRevision: Long = 0,
    val requestId: Long = 0,
)
