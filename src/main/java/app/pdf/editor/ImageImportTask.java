package app.pdf.editor;

import android.content.Context;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import app.holder.EditorAnnotation;
import pdf.editor.ui.IoCallable;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.TaskResult;

/**
 * Reports whether an image was added to or replaced in a field, and looks up
 * the border colour of the field's annotation.
 */
public final class ImageImportTask
        implements IoCallable, ResultCallback {

    public final PdfPageView view;

    public final int annotationId;

    public final int pageIndex;

    public ImageImportTask(PdfPageView view,
                           int annotationId, int pageIndex) {
        this.view = view;
        this.annotationId = annotationId;
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the annotation's own border colour only when the annotation exists, has role 1 and a
     * non-zero colour. Otherwise it returns the default below.
     */
    @Override
    public Object run() {
        PdfPageView outerView = view;
        // For this colour lookup the page view passes the page first and the annotation id second.
        EditorAnnotation editor = ((PdfEditorSession) outerView.pdfEngine)
                .findAnnotation(annotationId, pageIndex);
        // Default border colour when the annotation has none of its own
        int borderArgb = -15657960;
        // The annotation's colour is in its style, as for free text; without one it counts as 0.
        int ownArgb = editor != null && editor.extras.antialias ? editor.extras.rotation : 0;
        // A border colour of 0 counts as unset, so it also falls back to the default.
        if (editor != null && editor.role == 1
                && ownArgb != 0) {
            borderArgb = ownArgb;
        }
        return borderArgb;
    }

    @Override
    public void onResult(Object obj) {
        TaskResult tr = (TaskResult) obj;
        PdfPageView pdfDocumentView = view;
        Context context = pdfDocumentView.context;
        // A null result is handled like an unsuccessful one. With no error attached, the detail
        // text is "rejected".
        if (tr == null || !tr.isSuccess()) {
            Throwable fail = tr == null ? null : tr.error;
            Toast.makeText(context, context.getString(
                            R.string.chrome_image_import_failed_detail,
                    fail != null ? fail.getMessage() : "rejected"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Annotation id 0 means a new image was added. Any other id means an existing one was
        // replaced.
        Toast.makeText(context, annotationId == 0
                ? R.string.chrome_image_added
                : R.string.chrome_image_replaced, Toast.LENGTH_SHORT).show();
        // The returned page info is applied only while the view still shows the page the task was
        // started for.
        if (pdfDocumentView.page == pageIndex) {
            pdfDocumentView.selectAfterEdit((AnnotationHit) tr.value);
        }
    }
}
