/*
 * Wraps one editor session and a kind code so that any of seventeen session calls can be passed
 * around as a no-argument Function0 and run later. invoke switches on kind: 0 to 9 return query
 * results, 10 and 11 return the undo and redo results, and 13 to 15 return exports. Every other
 * value, negative ones included, runs the PDF export.
 */
package com.sysafen.ezteditor.core.engine;

import kotlin.jvm.functions.Function0;

/**
 * Merged lambda: runs one of the session callbacks, selected by {@code kind}.
 */
public final class EditorSessionProvider implements Function0 {
    public final int kind;
    public final EditorSession session;

    public EditorSessionProvider(EditorSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return EditorSession.loadMeta(this.session);
            case 1: return EditorSession.loadCaretRect(this.session);
            case 2: return EditorSession.loadSelectionRects(this.session);
            case 3: return EditorSession.loadSelectionState(this.session);
            case 4: return EditorSession.loadSelectionRange(this.session);
            case 5: return EditorSession.loadSelectedText(this.session);
            case 6: return EditorSession.loadSearchSnapshot(this.session);
            case 7: return EditorSession.loadTableContext(this.session);
            case 8: return EditorSession.loadSourcePageAnchors(this.session);
            case 9: return EditorSession.loadDocumentFontNames(this.session);
            case 10: return EditorSession.runUndo(this.session);
            case 11: return EditorSession.runRedo(this.session);
            // runBreakUndoGroup yields no value, so this case returns Unit.INSTANCE to give the
            // caller a result like the other cases do.
            case 12: EditorSession.runBreakUndoGroup(this.session); return kotlin.Unit.INSTANCE;
            case 13: return EditorSession.runExportDocx(this.session);
            case 14: return EditorSession.runExportHwpx(this.session);
            case 15: return EditorSession.runExportOdt(this.session);
            default: return EditorSession.runExportPdf(this.session);
        }
    }

}
