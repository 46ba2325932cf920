/*
 * Runs on the caller's thread to start a background save. It checks that the document can be
 * edited, records the session's revision and unsaved-changes flag, claims the write lock and hands
 * all of it to a SaveTask. The lock owner id goes with the task, which releases it when it
 * finishes. If the task cannot be started, the lock is released here and a failure toast is shown.
 */
package com.briteto.pdf.viewer;

import android.net.Uri;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;

/**
 * Starts the background export or password save of the current document
 * into the chosen Uri.
 */
public final class SaveLauncher implements Runnable {
    public final DocumentActivity activity;
    public final Uri uri;
    public final DocumentActivity.ExportMode mode;
    public final String password;
    public final String ownerPassword;

    public SaveLauncher(DocumentActivity activity, Uri uri, DocumentActivity.ExportMode mode,
                        String password, String ownerPassword) {
        this.activity = activity;
        this.uri = uri;
        this.mode = mode;
        this.password = password;
        this.ownerPassword = ownerPassword;
    }

    @Override
    public void run() {
        DocumentActivity activity = this.activity;
        Uri uri = this.uri;
        DocumentActivity.ExportMode mode = this.mode;
        String password = this.password;
        String ownerPassword = this.ownerPassword;

        boolean ready = activity.checkEditable();
        if (!ready) return;

        DocumentEngine sourceDocument = activity.document;
        long observedRevision = ((PdfEditorSession) sourceDocument).revision;
        boolean hadChanges = activity.hasUnsavedChanges();
        long pageIndex = activity.editSessionId;
        // A zero owner means the lock was not granted, so nothing is started and nothing needs
        // releasing.
        long lockOwner = activity.beginWrite();
        if (lockOwner == 0) return;

        // observedRevision fills SaveTask's scrollX parameter and hadChanges fills its keepZoom
        // parameter; onPostExecute passes both on to onDocumentSaved.
        SaveTask task = new SaveTask(activity, mode,
                sourceDocument, password, ownerPassword, uri,
                observedRevision, hadChanges, pageIndex, lockOwner);
        try {
            task.execute();
        } catch (RuntimeException ex) {
            // Task was not accepted; undo the lock claim.
            activity.finishWrite(lockOwner);
            Toast.makeText(activity, activity.getString(mode == DocumentActivity.ExportMode.PASSWORD ? R.string.chrome_more_password_failed : R.string.chrome_more_export_failed, activity.describeError(ex)), Toast.LENGTH_LONG).show();
        }
    }
}
