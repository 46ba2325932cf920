package app.pdf.editor;

import android.graphics.RectF;

import app.annotation.UndoEntry;

/**
 * What the add/edit text dialog of a page view does with the text typed: a new box (isNew) is
 * added at rect in textSize and the view's edit text color, an existing one (annotationId) gets
 * the new text. The box drawn by the engine is then reloaded and selected.
 */
public final class TextDialogCallback {
    public final PdfPageView view;
    public final RectF rect;
    public final float textSize;
    public final boolean isNew;
    public final int annotationId;

    public TextDialogCallback(PdfPageView view, RectF rect, float textSize, boolean isNew, int annotationId) {
        this.view = view;
        this.rect = rect;
        this.textSize = textSize;
        this.isNew = isNew;
        this.annotationId = annotationId;
    }

    /** A blank text changes nothing. */
    public final void onText(String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        PdfEditorSession session = (PdfEditorSession) view.pdfEngine;
        int page = view.page;
        AnnotationHit hit;
        if (isNew) {
            // Created as a kind 5 entry (edit text) would be restored, and recorded as an add.
            UndoEntry entry = new UndoEntry(5, page, null, PdfEditorSession.normalize(rect), null, null, text, null,
                    null, textSize, view.editTextColor, null, null, null);
            String name = entry.recreate(session.core, (app.state.AnnotationManager) session.services.first);
            if (name == null) {
                return;
            }
            hit = session.selectionFor(page, name, 2, 2, annotation.AnnotationCategory.NONE);
            session.annotationHistory.recordAdd(page, hit.id, entry);
        } else {
            hit = session.updateFreeText(page, annotationId, text, null, textSize, rect);
        }
        if (hit != null) {
            view.reload(null);
            view.applySelection(hit);
            view.notifyAnnotationsChanged();
        }
    }
}
