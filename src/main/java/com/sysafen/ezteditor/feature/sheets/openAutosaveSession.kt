/*
 * Opens a sheet session from raw bytes, naming the document by only the last segment of the given
 * path.
 */
package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import com.sysafen.ezteditor.core.engine.SheetSession
import java.io.File

internal suspend fun SheetsViewModel.openAutosaveSession(
    bytes: ByteArray,
    path: String,
    password: String?,
): SheetSession? {
    val name = File(path).name
    return SheetSession.open(getApplication<Application>(), bytes, name, password)
}
