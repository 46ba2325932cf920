/*
 * Runs one save off the UI thread. It writes the document to a temporary cache file, by a plain
 * save for EXPORT or by encrypting with the given passwords and then saving for PASSWORD, and
 * copies that file to the target Uri. Any failure is returned rather than thrown, so the UI-thread
 * completion can report it. Completion and cancellation each release the write lock identified by
 * sessionHandle, which SaveLauncher claimed before starting the task.
 */
package com.briteto.pdf.viewer;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.R;

import app.pdf.editor.DocumentEngine;
import app.pdf.editor.PdfEditorSession;

import java.io.File;
import java.io.IOException;

/**
 * Background export or password save: writes the document to a temporary
 * file, copies it to the chosen Uri and reports the result. Owns the save
 * lock claimed on the UI thread and releases it when done.
 */
public final class SaveTask extends AsyncTask<Void, Void, Exception> {

    public final DocumentActivity activity;
    public final DocumentActivity.ExportMode mode;
    public final DocumentEngine document;
    public final String userPassword;
    public final String ownerPassword;
    public final Uri uri;
    public final long scrollX;
    public final boolean keepZoom;
    public final long pageIndex;
    public final long sessionHandle;

    public SaveTask(DocumentActivity activity, DocumentActivity.ExportMode mode,
            DocumentEngine document,
            String userPassword, String ownerPassword, Uri uri, long scrollX, boolean keepZoom,
            long pageIndex, long sessionHandle) {
        this.activity = activity;
        this.mode = mode;
        this.document = document;
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.uri = uri;
        this.scrollX = scrollX;
        this.keepZoom = keepZoom;
        this.pageIndex = pageIndex;
        this.sessionHandle = sessionHandle;
    }

    /** Worker-thread save; returns the failure, or null on success. */
    @Override
    public Exception doInBackground(Void... voids) {
        DocumentActivity activity = this.activity;
        File tempFile = null;
        try {
            // The temp file lives in the cache directory and is deleted in the finally block
            // whether the save succeeds or fails.
            tempFile = File.createTempFile("ezpdf-explicit-save-", ".pdf",
                    activity.getCacheDir());
            if (mode == DocumentActivity.ExportMode.EXPORT) {
                ((PdfEditorSession) document).saveOrThrow(tempFile.getAbsolutePath());
            } else if (mode == DocumentActivity.ExportMode.PASSWORD) {
                String path = tempFile.getAbsolutePath();
                PdfEditorSession session = (PdfEditorSession) document;
                boolean saved;
                // A false result from either encryptInPlace or saveToFile ends as the same
                // IOException, so the failure toast cannot tell the two apart.
                if (!session.core.encryptInPlace(userPassword, ownerPassword)) {
                    saved = false;
                } else {
                    // Pending editor changes were drained before this task started, so the saved
                    // file includes them.
                    saved = session.saveToFile(path, PdfCore.SaveMode.NORMAL);
                }
                if (!saved) {
                    throw new IOException("password save failed");
                }
            }
            // This line is not reached when writing the temp file throws, so the target Uri is
            // only written from a completed temp file.
            DocumentActivity.copyFileToUri(activity, tempFile, uri);
            return null;
        } catch (Exception e) {
            return e;
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    /** Worker was cancelled; release the save lock. */
    @Override
    public void onCancelled(Exception result) {
        // AsyncTask skips onPostExecute after cancellation, so without this release the lock would
        // stay held.
        activity.finishWrite(sessionHandle);
    }

    /** UI-thread completion: refresh, toast and release the save lock. */
    @Override
    public void onPostExecute(Exception error) {
        long sessionHandle = this.sessionHandle;
        DocumentActivity activity = this.activity;
        try {
            // The refresh runs only when the activity still shows the same document, and it runs
            // whether or not the save failed.
            if (activity.document == document) {
                DocumentEngine result = document;
                activity.onDocumentSaved(result, scrollX, keepZoom, pageIndex);
                activity.refreshChrome();
            }
            if (error == null) {
                Toast.makeText(activity, mode == DocumentActivity.ExportMode.PASSWORD ? R.string.chrome_more_password_saved : R.string.chrome_more_export_saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getString(mode == DocumentActivity.ExportMode.PASSWORD ? R.string.chrome_more_password_failed : R.string.chrome_more_export_failed, activity.describeError(error)), Toast.LENGTH_LONG).show();
            }
        } finally {
            // Releasing in finally keeps the lock from leaking if the refresh or a toast throws.
            activity.finishWrite(sessionHandle);
        }
    }
}
