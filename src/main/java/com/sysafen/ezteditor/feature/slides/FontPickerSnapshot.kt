package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.engine.SystemFontState
import com.sysafen.ezteditor.core.ui.FontPickerCatalogSnapshot

// Builds the catalog snapshot the font picker renders from: curated list,
// installed Google fonts merged into the catalog, and the system scan.
internal fun buildFontPickerSnapshot(
    systemState: SystemFontState,
    googleState: GoogleFontState,
): FontPickerCatalogSnapshot = FontPickerCatalogSnapshot(
    offlineFonts = FontCatalog.FONTS,
    cloudFonts = FontCatalog.mergeCloud(GoogleFontRepository.installedFontEntries()),
    deviceFonts = systemState.fonts,
    scanningDeviceFonts = systemState.scanning,
    downloadingCloudFonts = if (googleState.phase == GoogleFontDownloadPhase.DOWNLOADING) googleState.requested.toSet() else emptySet(),
    failedCloudFonts = if (googleState.phase == GoogleFontDownloadPhase.ERROR) googleState.failed.toSet() else emptySet(),
)
