/*
 * Mirrors find-and-replace state onto the fragment's find bar. The bar is opened or closed only
 * when its visibility disagrees with the state, and its counts and status are rendered on every
 * emission.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.FindReplaceState
import kotlinx.coroutines.flow.FlowCollector

internal class FindStateCollector(private val fragment: SheetsFragment) : FlowCollector<FindReplaceState> {
    override suspend fun emit(state: FindReplaceState) {
        // Replacement is allowed only in edit mode, read from the current UI state.
        val isEditMode = fragment.viewModel.uiState.value.mode == SheetMode.EDIT
        val bar = fragment.findBar
        when {
            state.open && !bar.isOpen() ->
                bar.open(state.query, state.replacement, state.matchCase, state.wholeWord, isEditMode)
            !state.open && bar.isOpen() -> bar.close()
            else -> Unit
        }
        bar.render(
            currentIndex = state.current,
            totalCount = state.count,
            status = state.label,
            busy = state.busy,
            replacementAllowed = isEditMode,
            limitReached = state.limitReached,
        )
    }
}
