/*
 * Reopens a slides session from autosaved bytes, passing only the last segment of the path as the
 * name, plus an optional password.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlidesSession
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.openAutosaveSession(
    model: SlidesViewModel,
    bytes: ByteArray,
    path: String,
    password: String?,
): SlidesSession? = SlidesSession.open(model.getApplication(), bytes, File(path).name, password)
