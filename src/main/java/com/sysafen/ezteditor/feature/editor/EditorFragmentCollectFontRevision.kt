package com.sysafen.ezteditor.feature.editor

/** 폰트 리비전이 올라가면 폰트 타일을 다시 그린다. */
internal suspend fun EditorFragment.collectFontRevision() {
    // Revision zero means no font change yet, so tiles are not refreshed.
    viewModel.fontRevision.collect { rev ->
        if (rev > 0) docView.refreshFontTiles()
    }
}
