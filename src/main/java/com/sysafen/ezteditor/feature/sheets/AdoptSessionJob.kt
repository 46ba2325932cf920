package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.CoroutineScope

/** Adopt a ready session: mirror its live sheet state into the UI. */
internal class AdoptSessionJob(
    private val session: SheetSession,
    private val model: SheetsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends while the meta flow is active, so this job runs until cancelled.
        session.meta.collect(AdoptSessionCollector(model, session))
    }
}
