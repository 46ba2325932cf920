package sheets;

import android.graphics.Bitmap;

import app.annotation.UndoEntry;
import app.holder.EditorAnnotation;
import app.panel.PropertyListener;
import app.pdf.editor.PageRunnable;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import stamp.StampColorTarget;

/**
 * Listener of the colour sheet that a page view opens for a visual stamp (signature or comment):
 * a picked colour redraws the stamp's image in that colour, as long as the sheet's request is
 * still the view's current one, and records the change for undo. Committing closes the sheet.
 */
public final class ColorPickedListener implements PropertyListener {
    public final ColorSheetPresenter presenter;
    public final StampColorTarget target;
    public final PageRunnable onClosed;

    public ColorPickedListener(ColorSheetPresenter presenter, StampColorTarget target, PageRunnable onClosed) {
        this.presenter = presenter;
        this.target = target;
        this.onClosed = onClosed;
    }

    @Override
    public void onColorChanged(int color) {
        PdfPageView view = onClosed.view;
        if (!view.isStampRequestCurrent(target)) {
            return;
        }
        PdfEditorSession session = (PdfEditorSession) view.pdfEngine;
        EditorAnnotation annotation = session.findAnnotation(target.page, target.annotationId);
        // The stamp's own image, as it was placed, is redrawn in the colour by the engine.
        UndoEntry previous = session.annotationHistory.getAppliedAnnotation(target.annotationId);
        Bitmap image = previous == null ? null : previous.bitmap;
        if (annotation != null && image != null
                && session.core.replaceStampBitmap(target.page, annotation.name, image, color)) {
            session.recordBitmapChange(target.page, target.annotationId, previous, image, color, "stamp color");
            view.reload(null);
            view.notifyAnnotationsChanged();
            return;
        }
        view.showStampColorFailure();
    }

    @Override
    public void onScaleChanged(float pt) {
        // the stamp colour sheet shows colours only
    }

    @Override
    public void onOpacityChanged(int alpha) {
        // the stamp colour sheet shows colours only
    }

    @Override
    public void onCommit() {
        presenter.dismiss();
    }
}
