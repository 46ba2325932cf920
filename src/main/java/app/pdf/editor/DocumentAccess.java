package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * The document activity as the pager's form change listener and the open document's host.
 */
public final class DocumentAccess implements FormChangeListener, PdfDecorMarker {
    public final DocumentActivity activity;

    public DocumentAccess(DocumentActivity activity) {
        this.activity = activity;
    }
}
