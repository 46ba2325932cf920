package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

/**
 * Merged lambda: runs one of the session callbacks that take a document position,
 * selected by {@code kind}.
 */
public final class EditorSessionPositionTask implements Function0 {
    public final int kind;
    public final EditorSession session;
    public final DocPosition position;

    /**
     * position is passed to every call; kind decides which call receives it.
     */
    public EditorSessionPositionTask(EditorSession session, DocPosition position, int kind) {
        this.kind = kind;
        this.session = session;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1, negatives included, falls through to loadBlockRect.
        switch (this.kind) {
            case 0: return EditorSession.loadWordAt(this.session, this.position);
            case 1: return EditorSession.loadParagraphEnd(this.session, this.position);
            default: return EditorSession.loadBlockRect(this.session, this.position);
        }
    }

}
