package app.pages;

import android.graphics.Bitmap;
import android.view.View;

import com.syromex.pdf.editor.ui.chrome.widget.ContextToolbarView;
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;

import app.editor.EditorSelectionInfo;
import app.model.FormHost;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;
import app.tasks4.TaskRunnable;

/**
 * Work posted for later, by kind: 0 decodes a page thumbnail of the reading strip on its decode
 * thread and hands it to the main thread (TaskRunnable 20), 1 places and shows a context toolbar
 * once it has been laid out.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    /** Kind 0: the page; kind 1: the toolbar mode asked for. */
    public final int firstValue;
    /** Kind 0: the strip generation the load was stamped with; kind 1: the top inset. */
    public final int secondValue;
    /** Kind 0: the document host; kind 1: the edited block. */
    public final Object payload;

    public DeferredAction(ReadPageThumbnailStrip strip, int position, int generation, FormHost host, int kind) {
        this.kind = kind;
        this.target = strip;
        this.firstValue = position;
        this.secondValue = generation;
        this.payload = host;
    }

    public DeferredAction(ContextToolbarView toolbar, int mode, EditorSelectionInfo editor, int topInset) {
        this.kind = 1;
        this.target = toolbar;
        this.firstValue = mode;
        this.secondValue = topInset;
        this.payload = editor;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ReadPageThumbnailStrip strip = (ReadPageThumbnailStrip) target;
                DocumentEngine engine = ((DocumentCallbacks) payload).activity.document;
                // The thumbnail fits the 60dp row height; a missing engine or a failed render
                // posts null, which still clears the pending mark of this load.
                Bitmap bitmap = engine != null
                        ? ((PdfEditorSession) engine).core.getThumbnail(firstValue, strip.dp(60)) : null;
                strip.mainHandler.post(new TaskRunnable(20, this, bitmap, false));
                return;
            }
            case 1: {
                ContextToolbarView toolbar = (ContextToolbarView) target;
                toolbar.positionNear(secondValue, ((EditorSelectionInfo) payload).bounds);
                toolbar.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
