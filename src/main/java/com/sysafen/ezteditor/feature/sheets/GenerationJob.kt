package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.CoroutineScope

/** Refresh the edit status whenever the session's generation changes. */
internal class GenerationJob(
    private val session: SheetSession,
    private val model: SheetsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the generation flow is active; each emission goes through
        // GenerationCollector.
        session.generation.collect(GenerationCollector(model))
    }
}
