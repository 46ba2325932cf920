/*
 * Builds a fresh, empty SlidesSession for a new document from the view model's Application.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlidesSession
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.newDocSession(model: SlidesViewModel): SlidesSession =
    SlidesSession.createEmpty(model.getApplication())
