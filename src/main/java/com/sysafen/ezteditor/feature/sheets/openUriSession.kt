/*
 * Opens a sheet session from in-memory bytes under the caller's name and optional password. The
 * result may be null.
 */
package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import com.sysafen.ezteditor.core.engine.SheetSession

internal suspend fun SheetsViewModel.openUriSession(bytes: ByteArray, name: String, password: String?): SheetSession? =
    SheetSession.open(getApplication<Application>(), bytes, name, password)
