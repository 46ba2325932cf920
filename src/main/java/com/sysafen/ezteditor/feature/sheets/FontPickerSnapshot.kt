/*
 * Combines the bundled catalogue, installed cloud fonts and scanned device fonts into one picker
 * snapshot.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.engine.SystemFontState
import com.sysafen.ezteditor.core.ui.FontPickerCatalogSnapshot

internal fun buildFontPickerSnapshot(
    systemState: SystemFontState,
    googleState: GoogleFontState,
): FontPickerCatalogSnapshot {
    // Read directly from the repository on each call, not taken from googleState.
    val googleInstalled = GoogleFontRepository.installedFontEntries()
    return FontPickerCatalogSnapshot(
        offlineFonts = FontCatalog.FONTS,
        cloudFonts = FontCatalog.mergeCloud(googleInstalled),
        deviceFonts = systemState.fonts,
        scanningDeviceFonts = systemState.scanning,
        downloadingCloudFonts = if (googleState.phase == GoogleFontDownloadPhase.DOWNLOADING) {
            // Requested fonts show as downloading only during the DOWNLOADING phase, and in any
            // other phase the set is empty.
            googleState.requested.toSet()
        } else {
            emptySet()
        },
        failedCloudFonts = if (googleState.phase == GoogleFontDownloadPhase.ERROR) {
            // Failed names are shown only in the ERROR phase, so leaving that phase clears them.
            googleState.failed.toSet()
        } else {
            emptySet()
        },
    )
}
