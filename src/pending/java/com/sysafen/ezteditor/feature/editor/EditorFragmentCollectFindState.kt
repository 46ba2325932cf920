package com.sysafen.ezteditor.feature.editor

/** 검색 결과가 갱신되면 하이라이트/스크롤, 탐색 UI도 함께 반영한다. */
internal suspend fun EditorFragment.collectFindState() {
    viewModel.findState.collect { state ->
        docView.setFindHighlights(state)
        if (state.count > 0) {
            // An index with no matching entry ends this emission here, skipping the scroll and the
            // nav update.
            val ref = state.matches.getOrNull(state.index) ?: return@collect
            docView.scrollMatchIntoView(ref.page, ref.quad)
        }
        ui.updateFindNav(state.index, state.count)
    }
}
