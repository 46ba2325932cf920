/*
 * Builds the font picker's catalog snapshot from the device font scan state and the cloud font
 * download state. It combines the bundled offline list, the installed cloud entries merged into
 * the catalog, and the scanned device fonts.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.engine.SystemFontState
import com.sysafen.ezteditor.core.ui.FontPickerCatalogSnapshot

internal fun fontPickerSnapshot(
    state: SystemFontState,
    googleState: GoogleFontState,
): FontPickerCatalogSnapshot = FontPickerCatalogSnapshot(
    offlineFonts = FontCatalog.FONTS,
    cloudFonts = FontCatalog.mergeCloud(GoogleFontRepository.installedFontEntries()),
    deviceFonts = state.fonts,
    scanningDeviceFonts = state.scanning,
    downloadingCloudFonts = if (googleState.phase == com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase.DOWNLOADING) googleState.requested.toSet() else emptySet(),
    failedCloudFonts = if (googleState.phase == com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase.ERROR) googleState.failed.toSet() else emptySet(),
)
