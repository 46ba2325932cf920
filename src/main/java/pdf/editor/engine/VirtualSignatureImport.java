package pdf.editor.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import java.io.IOException;

import annotation.AnnotationCategory;
import app.pdf.editor.AnnotationHit;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import pdf.editor.ui.IoCallable;

/**
 * Adds the picked image as a SIGN stamp at the chosen placement on a page. It returns the added
 * annotation, or throws when nothing was added, so the result callback shows the failure.
 */
public final class VirtualSignatureImport implements IoCallable {
    public final PdfPageView view;
    public final Uri uri;
    public final RectF placement;
    public final int page;
    /** The caller's task kind; 2 is the signature image import. */
    public final int kind;

    public VirtualSignatureImport(PdfPageView view, Uri uri, RectF placement, int page, int kind) {
        this.view = view;
        this.uri = uri;
        this.placement = placement;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public Object run() throws IOException {
        // The image is decoded no larger than the placement needs.
        Bitmap bitmap = view.signatureStore.loadScaled(uri, placement);
        if (bitmap == null) {
            throw new IOException("Could not load image");
        }
        AnnotationHit added = ((PdfEditorSession) view.pdfEngine).addImageAnnotation(page, placement, bitmap,
                AnnotationCategory.SIGN);
        if (added == null) {
            throw new IllegalStateException("Could not add signature");
        }
        return added;
    }
}
