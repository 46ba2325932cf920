package com.sysafen.ezteditor.feature.sheets

import kotlinx.coroutines.flow.FlowCollector

/** Refresh the edit status whenever the session's generation changes. */
internal class GenerationCollector(private val model: SheetsViewModel) : FlowCollector<Int> {
    /**
     * The emitted generation value is unused; any emission triggers the refresh.
     */
    override suspend fun emit(value: Int) {
        model.updateEditStatus()
        // Recompute find matches after an edit, but only while find is open.
        if (model._findState.value.open) model.refreshFindMatches()
    }
}
