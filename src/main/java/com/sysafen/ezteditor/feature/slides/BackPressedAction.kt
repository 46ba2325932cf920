package com.sysafen.ezteditor.feature.slides

/** System back routes to the editor's back handling. */
internal fun SlidesFragment.backPressedAction(): () -> Unit = {
    handleEditorBack()
}
