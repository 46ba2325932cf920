/*
 * Writes workbook bytes to a cache file named by the given prefix and session generation, and
 * returns that file.
 */
package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import com.sysafen.ezteditor.core.engine.SheetSession
import java.io.File

/**
 * An existing file with that name is overwritten.
 */
internal fun SheetsViewModel.smartDocumentSnapshotFile(
    safe: String,
    session: SheetSession,
    bytes: ByteArray,
): File = File(getApplication<Application>().cacheDir, "smart-actions").also { it.mkdirs() }
    .resolve("$safe-${session.generation.value}.xlsx")
    .apply { writeBytes(bytes) }
