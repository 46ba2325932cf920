/*
 * Holds a DocumentActivity so it can be used as an ActivityListener, ViewerHook and PageListener,
 * and adds no behavior of its own.
 */
package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

import callbacks.ActivityListener;

public final class DocumentActivityRef implements ActivityListener, ViewerHook, viewer.PageListener {
    public final DocumentActivity activity;

    public DocumentActivityRef(DocumentActivity documentActivity) {
        this.activity = documentActivity;
    }
}
