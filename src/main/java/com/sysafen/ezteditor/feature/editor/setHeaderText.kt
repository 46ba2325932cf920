package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

/** Replace whole header body in one Editor apply; toasts when the engine rejects the story edit. */
suspend fun EditorSession.setHeaderText(text: String, model: EditorViewModel) {
    val buf = OpBatch().apply { setHeaderText(text) }
    val res = apply(buf)
    // A nonzero res[3] counts as rejected; the size check keeps shorter results from throwing.
    if (res.size >= 4 && res[3] != 0) {
        model.toast(model.str(R.string.ed_story_edit_rejected), 6000)
    }
}
