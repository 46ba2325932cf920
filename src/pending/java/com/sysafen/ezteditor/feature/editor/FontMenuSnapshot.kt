package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.engine.SystemFontState
import com.sysafen.ezteditor.core.ui.FontPickerCatalogSnapshot

/**
 * The download and failure sets stay empty unless the phase matches. This keeps requested or
 * failed names from other phases out of the picker.
 */
internal fun fontPickerSnapshot(
    state: SystemFontState,
    googleState: GoogleFontState,
): FontPickerCatalogSnapshot = FontPickerCatalogSnapshot(
    builtIn = FontCatalog.FONTS,
    catalog = FontCatalog.mergeCloud(GoogleFontRepository.installedFontEntries()),
    system = state.fonts,
    scanning = state.scanning,
    downloading = if (googleState.phase == com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase.DOWNLOADING) googleState.requested.toSet() else emptySet(),
    failed = if (googleState.phase == com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase.ERROR) googleState.failed.toSet() else emptySet(),
)
