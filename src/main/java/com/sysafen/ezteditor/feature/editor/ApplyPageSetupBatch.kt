/*
 * Applies a batch that changes only the page setup, then sends the UI a FitWidth event through the
 * model's event channel.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.PageSetup

// PageSetup だけを反映し、画面をフィット幅に戻す。
internal suspend fun applyPageSetupBatch(session: EditorSession, pageSetup: PageSetup, model: EditorViewModel) {
    val b = OpBatch()
    b.setPageSetup(pageSetup)
    session.apply(b)
    model.eventChannel.trySend(UiEvent.FitWidth)
}
