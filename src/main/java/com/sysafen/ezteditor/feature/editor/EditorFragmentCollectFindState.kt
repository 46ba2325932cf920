package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.FindReplaceState

/** 검색 결과가 갱신되면 하이라이트/스크롤, 탐색 UI도 함께 반영한다. */
internal suspend fun EditorFragment.collectFindState() {
    viewModel.findState.collect { state ->
        docView.setFindHighlights(state)
        if (state.count > 0) {
            // An index with no matching entry ends this emission here, skipping the scroll and the
            // nav update.
            val ref = matchRefs(state).getOrNull(state.index) ?: return@collect
            docView.scrollMatchIntoView(ref.page, ref.quad)
        }
        ui.updateFindNav(state.index, state.count)
    }
}

/** A find match as the view scrolls to it: its page and its rects. */
private class FindMatchRef(val page: Int, val quad: FloatArray?)

private val FindReplaceState.index: Int get() = current

/**
 * The view model selects the current match, so its rects are the selection rects; the other
 * matches have no rects here and are left null.
 */
private fun EditorFragment.matchRefs(state: FindReplaceState): List<FindMatchRef?> {
    val quad = viewModel.selectionRects.value.takeIf { it.size >= 4 }
    val current = FindMatchRef(viewModel.layoutInfo.value.pageIndexAt(quad?.get(1) ?: 0f), quad)
    return List(state.count) { if (it == state.current) current else null }
}

private val EditorFragment.ui: EditorFragment get() = this

private fun EditorFragment.updateFindNav(index: Int, count: Int) {
    val state = viewModel.findState.value
    findBar.render(index, count, state.label, state.busy, viewModel.uiState.value.mode == EditorMode.EDIT, state.limitReached)
}
