/*
 * Runnable with two jobs chosen by kind, each handing its result back through a posted runnable.
 * Kind 0, which PageThumbAdapter submits to an executor, fetches a page thumbnail from the
 * document's core and posts it to the renderer holder's Handler. Kind 1 asks a PdfEditorEngine for
 * the selection rectangles of a text block and posts them to the controller's pdfNativeTextQueue.
 * Both results travel with this task, so the receiver can read its fields.
 */
package app.pages;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

import app.model.AdResult;
import app.model.DelegateHolder;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.EditorController;
import app.model.FormHost;
import app.tasks4.TaskRunnable;
import adjust.DispatchRunnable;
import navigation.PageBlocks;
import blockmodel.TextBlock;

/**
 * Background task: kind 0 renders a page thumbnail and posts it back,
 * kind 1 computes selection rectangles for a text block.
 */
public final class ThumbnailRenderTask implements Runnable {
    public final int kind;
    public final Object owner, source;
    public final int pageIndex, maxSize;
    public final Object target;

    public ThumbnailRenderTask(AdResult renderer, ThumbnailSource source, int page, int width,
                         ImageView target) {
        this.kind = 0;
        this.owner = renderer;
        this.source = source;
        this.pageIndex = page;
        // The thumbnail width for kind 0; for kind 1, the third argument to getSelectionRects.
        this.maxSize = width;
        this.target = target;
    }

    public ThumbnailRenderTask(EditorController owner, PageBlocks source,
                          TextBlock target, int pageIndex, int maxSize) {
        this.kind = 1;
        this.owner = owner;
        this.source = source;
        this.target = target;
        this.pageIndex = pageIndex;
        this.maxSize = maxSize;
    }

    @Override
            public final void run() {
                switch (kind) {
                    case 0: {
                        DocumentEngine engine = ((DocumentCallbacks) (FormHost) ((DelegateHolder) (ThumbnailSource) source).target)
                            .activity.document;
                        // With no open document the task still posts, carrying a null bitmap.
                        Bitmap thumbnail = engine != null ? ((PdfEditorSession) engine).core.getThumbnail(pageIndex, maxSize) : null;
                        ((Handler) ((AdResult) owner).handler)
                            .post(new TaskRunnable(19, this, thumbnail, false));
                        return;
                    }
                    default: {
                        // In this kind the source field is used as the PdfEditorEngine.
                        PdfEditorEngine engine = (PdfEditorEngine) source;
                        RectF[] quads = engine.getSelectionRects((TextBlock) target, pageIndex, maxSize);
                        ((EditorController) owner).pdfNativeTextQueue.post(new DispatchRunnable(this, quads, 10));
                    }
                }
            }
}
