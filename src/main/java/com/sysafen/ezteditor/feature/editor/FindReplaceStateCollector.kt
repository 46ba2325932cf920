/*
 * Keeps the find bar in step with each find state. It opens the bar with the stored query and
 * options only when the state is open and the bar is closed, and closes it only in the reverse
 * case. It then always renders the match index, count, status, busy and limit flags. Replacement
 * is allowed only in EDIT mode, which is read from the current UI state on every emission, so a
 * mode change takes effect with the next emitted find state.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.FindReplaceState
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the view-model find state to the find bar. */
internal class FindReplaceStateCollector(
    private val fragment: EditorFragment,
) : FlowCollector<FindReplaceState> {
    override suspend fun emit(value: FindReplaceState) {
        val replacementAllowed = fragment.viewModel.uiState.value.mode == EditorMode.EDIT
        if (value.open && !fragment.findBar.isOpen()) {
            fragment.findBar.open(
                query = value.query,
                replacement = value.replacement,
                matchCase = value.matchCase,
                wholeWord = value.wholeWord,
                replacementAllowed = replacementAllowed,
            )
        } else if (!value.open && fragment.findBar.isOpen()) {
            fragment.findBar.close()
        }
        fragment.findBar.render(
            currentIndex = value.current,
            totalCount = value.count,
            status = value.label,
            busy = value.busy,
            replacementAllowed = replacementAllowed,
            limitReached = value.limitReached,
        )
    }
}
