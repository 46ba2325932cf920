package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

import callbacks.ActivityListener;

/**
 * Holds a DocumentActivity reference for an ActivityListener. It has no methods of its own here.
 */
public final class DocumentActivityHolder implements ActivityListener {
    public final DocumentActivity activity;

    public DocumentActivityHolder(DocumentActivity documentActivity) {
        this.activity = documentActivity;
    }
}
