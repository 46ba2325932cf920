package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

import callbacks.ActivityCallback;

/**
 * Holds a DocumentActivity reference for an ActivityCallback. It has no methods of its own here.
 */
public final class DocumentActivityHolder implements ActivityCallback {
    public final DocumentActivity activity;

    public DocumentActivityHolder(DocumentActivity documentActivity) {
        this.activity = documentActivity;
    }
}
