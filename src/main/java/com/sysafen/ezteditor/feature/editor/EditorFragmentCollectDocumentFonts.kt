package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import kotlinx.coroutines.flow.combine

/**
 * 문서 글꼴, 시스템 글꼴 상태, Google 글꼴 상태를 함께 관찰해 누락 폰트 블록을 재계산한다.
 *
 * 세 흐름 중 하나라도 바뀌면 `renderMissingFonts`를 다시 태운다.
 */
internal suspend fun EditorFragment.collectDocumentFonts() {
    // Nothing renders until all three flows have emitted once; system state is dropped but still
    // triggers a rerun.
    combine(
        viewModel.documentFonts,
        SystemFontRepository.state,
        GoogleFontRepository.state
    ) { fonts, _, googleState -> fonts to googleState }
        .collect { (fonts, googleState) ->
            renderMissingFonts(fonts, googleState)
        }
}
