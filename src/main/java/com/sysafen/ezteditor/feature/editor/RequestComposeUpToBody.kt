package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

/** Asks the session to compose up to the given position; failures are ignored. */
internal suspend fun requestComposeUpToBody(
    session: EditorSession,
    viewportBottomPt: Float,
) {
    // This also catches CancellationException, so cancellation stops here.
    runCatching { session.composeUpTo(viewportBottomPt) }
}
