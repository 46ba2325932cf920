package com.sysafen.ezteditor.feature.editor

/** 레이아웃이 바뀌면 문서 뷰 기하와 썸네일 스트립을 같은 스냅샷으로 맞춘다. */
internal suspend fun EditorFragment.collectLayoutInfo() {
    viewModel.layoutInfo.collect { info ->
        latestLayoutInfo = info
        docView.setLayoutInfoValue(info)
        thumbnailStrip.submit(
            info.pageCount,
            viewModel.uiState.value.curPage - 1,
            viewModel.generation.value
        )
    }
}
