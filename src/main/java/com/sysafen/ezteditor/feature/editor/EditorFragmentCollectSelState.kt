package com.sysafen.ezteditor.feature.editor

/** 선택/편집 상태가 갱신되면 퀵바와 리본, undo/redo 버튼을 재반영한다. */
internal suspend fun EditorFragment.collectSelState() {
    // Quickbar, ribbon and undo/redo are all refreshed from the same state object.
    viewModel.selState.collect { s ->
        quickbar.reflect(s)
        ribbon.reflect(s)
        topbar.setUndoRedoEnabled(s.canUndo, s.canRedo)
    }
}
