/*
 * Writes the text returned by a comment prompt into the selected annotation and records the change
 * for undo. The three values are the selection captured when submitComment opened the prompt, kept
 * in the same order matchesSelection compares them. On each call the controller's selection is
 * released first, so later prompts can open. The new contents are then set through the engine, the
 * old and new text are pushed to the annotation history as one update, and the page is redrawn.
 */
package app.comment;

import com.briteto.pdf.viewer.DocumentActivity;

import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPagerView;
import app.holder.EditorAnnotation;
import app.model.FormHost;
import app.state.AnnotationManager;
import app.annotation.UndoEntry;

public final class TextCommitCallback implements TextListener {

    public final CommentController owner;
    public final int pageIndex;
    public final int itemIndex;
    public final long annotationId;

    public TextCommitCallback(CommentController controller, int pageIndex, int itemIndex, long annotationId) {
        this.owner = controller;
        this.pageIndex = pageIndex;
        this.itemIndex = itemIndex;
        this.annotationId = annotationId;
    }

    @Override
    public void onTextChanged(String singleLine) {
        CommentController controller = this.owner;
        // Clear only if the selection has not changed since the prompt opened, so a newer
        // selection survives; this runs before any early return below, so the comment is
        // deselected even when the write fails.
        if (controller.matchesSelection(this.pageIndex, this.itemIndex, this.annotationId)) {
            controller.selectedIndex = -1;
            controller.selectedPage = 0;
            controller.selectedId = 0L;
            controller.inFlight = false;
        }

        FormHost formHost = controller.host;
        if (formHost == null) {
            return;
        }
        DocumentCallbacks host = (DocumentCallbacks) formHost;
        DocumentActivity activity = host.activity;
        DocumentEngine engine = activity.document;
        if (engine == null) {
            return;
        }
        PdfEditorSession session = (PdfEditorSession) engine;
        AnnotationManager annotations = (AnnotationManager) session.services.first;
        int page = this.pageIndex;
        int orderInPage = this.itemIndex;
        // No name for this entry means there is no annotation to target, so nothing is written or
        // recorded.
        String id = annotations.getAnnotationName(orderInPage);
        if (id == null) {
            return;
        }
        // Capture before replace.
        EditorAnnotation before = session.findAnnotation(page, orderInPage);
        String oldContent = before == null ? "" : before.description;
        boolean replaced = session.core.setAnnotContents(page, id, singleLine);
        // When setAnnotContents reports failure, no history entry is added and the page is not
        // redrawn.
        if (!replaced) {
            return;
        }
        String newContent = singleLine == null ? "" : singleLine;
        // Undo and redo entries match except for the text, old versus new, and a null input is
        // stored as an empty string.
        UndoEntry undoEntry = new UndoEntry(
                8, page,
                null, null, null, null,
                oldContent, null, null, 0f, 0, null, null, null);
        UndoEntry redoEntry = new UndoEntry(
                8, page,
                null, null, null, null,
                newContent, null, null, 0f, 0, null, null, null);
        session.annotationHistory.recordUpdate(page, orderInPage, undoEntry, redoEntry, false);
        PdfPagerView pager = activity.pagerView;
        if (pager != null) {
            pager.invalidatePage(page);
        }
    }
}
