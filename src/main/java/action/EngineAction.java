package action;

import app.holder.EditorAnnotation;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;

/**
 * Reads from the open document what a prompt starts from: kind 25 is the text of one annotation,
 * found by its page and its order within the page.
 */
public final class EngineAction {
    public final DocumentEngine engine;
    public final int kind;

    public EngineAction(DocumentEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    /** The annotation's contents; "" when it is gone. */
    public String contentsOf(int page, int orderInPage) {
        EditorAnnotation annotation = ((PdfEditorSession) engine).findAnnotation(page, orderInPage);
        return annotation == null ? "" : annotation.description;
    }
}
