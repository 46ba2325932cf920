package com.sysafen.ezteditor.feature.editor

/**
 * 문서 generation 값을 감시해 문서 뷰와 썸네일을 최신 상태로 당긴다.
 *
 * - `docView.setDocGeneration(generation, viewModel.dirtyRange)`: 새 generation과 변경 범위를 문서 뷰에 넘긴다.
 * - `thumbnailStrip.submit(...)`: 썸네일도 새 generation으로 갱신한다.
 */
internal suspend fun EditorFragment.collectGeneration() {
    viewModel.generation.collect { gen ->
        docView.setDocGeneration(gen, viewModel.dirtyRange)
        // Uses the last stored layout page count; curPage is 1-based, so page 1 becomes index 0.
        thumbnailStrip.submit(latestLayoutInfo.pageCount, viewModel.uiState.value.curPage - 1, gen)
    }
}
