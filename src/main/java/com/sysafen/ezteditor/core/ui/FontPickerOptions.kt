package com.sysafen.ezteditor.core.ui

/** Configuration for a font picker. */
data class FontPickerOptions(
    val title: String,
    val defaultLabel: String,
    val equivalentNote: String,
    val current: String,
    val documentFonts: List<String> = emptyList(),
    val recentFonts: List<String> = emptyList(),
    val accentColor: Int,
)
