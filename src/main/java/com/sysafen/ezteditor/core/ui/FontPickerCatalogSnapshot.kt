package com.sysafen.ezteditor.core.ui

import com.sysafen.ezteditor.core.common.FontEntry

/**
 * Both sets default to empty, for a snapshot with no cloud downloads or failures.
 */
data class FontPickerCatalogSnapshot(
    val offlineFonts: List<FontEntry>,
    val cloudFonts: List<FontEntry>,
    val deviceFonts: List<FontEntry>,
    val scanningDeviceFonts: Boolean,
    val downloadingCloudFonts: Set<String> = emptySet(),
    val failedCloudFonts: Set<String> = emptySet(),
)
