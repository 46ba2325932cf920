/*
 * Writes the open document to a target URI in the background, then reconciles the activity with
 * the outcome on the main thread. doInBackground writes a snapshot to a temporary cache file,
 * copies it to the URI and deletes the file, returning any exception instead of throwing it.
 * onPostExecute shows failure or success and resets the saved baseline only while the activity
 * still holds the same document and edit session. It marks recovery when edits arrived during the
 * write. Both onPostExecute and onCancelled end by calling finishWrite with version.
 */
package app.pdf.editor;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.editor.EditController;
import recovery.RecoveryStore;
import pdf.editor.ui.TextEditController;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import java.io.File;

/**
 * Saves the open document through a temporary file in the cache directory
 * and reports the outcome on the activity.
 */
public final class SaveDocumentTask extends AsyncTask {
    public final DocumentActivity activity;
    public final DocumentEngine document;

    public final Uri uri;

    /**
     * Value of the activity's editSessionId when the save began; if it no longer matches at
     * completion, the baseline is not reset.
     */
    public final long startVersion;

    public final long sessionId;

    public final boolean finishAfterSave;

    /**
     * label names the key whose recovery marker is cleared on success; version is passed to
     * finishWrite on every exit.
     */
    public final String label;
    public final long version;

    public SaveDocumentTask(
            DocumentActivity activity,
            DocumentEngine document,
            Uri uri,
            long startVersion,
            long sessionId,
            boolean finishAfterSave,
            String label, long version) {
        super();
        this.activity = activity;
        this.document = document;
        this.uri = uri;
        this.startVersion = startVersion;
        this.sessionId = sessionId;
        this.finishAfterSave = finishAfterSave;
        this.label = label;
        this.version = version;
    }

    @Override
    public final Object doInBackground(
            Object[] params) {
        DocumentActivity activity1 = activity;
        try {
            // The finally deletes the temporary file whether the snapshot write or the copy throws
            // or not.
            File temp =
                    File.createTempFile("ezpdf-save-", ".pdf",
                            activity1.getCacheDir());
            try {
                DocumentActivity.writeSnapshot(activity1, document, temp, false);
                DocumentActivity.copyFileToUri(activity1, temp, uri);
            } finally {
                temp.delete();
            }
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public final void onPostExecute(
            Object obj) {
        // A null value means success; a non-null value is the exception from doInBackground.
        Exception exception = (Exception) obj;
        long version = this.version;
        DocumentActivity activity1 = activity;
        try {
            DocumentEngine URI2 = activity1.document;
            DocumentEngine document = this.document;
            boolean brightnessRatio = false;
            long startVersion = this.startVersion;
            // ready means the activity still holds this document and no other save has advanced
            // editSessionId since this one began.
            boolean ready = URI2 == document && startVersion == activity1.editSessionId;
            String findWidgetTarget;
            // ready is captured before onDocumentSaved runs. onDocumentSaved and the page refresh
            // run whenever the activity still holds this document, on success and on failure.
            if (URI2 == document) {
                activity1.onDocumentSaved(document, this.sessionId, finishAfterSave, startVersion);
                if (activity1.pagerView
                        != null) {
                    View view =
                            activity1.pagerView
                                    .getDisplayedView();
                    if (view instanceof PdfPageView) {
                        ((PdfPageView) view)
                                .refreshPage(null);
                    }
                }
            }
            if (exception != null) {
                Toast.makeText(
                        activity1,
                        activity1.getString(R.string.chrome_doc_save_failed)
                                + ": "
                                + activity1
                                .describeError(exception),
                        Toast.LENGTH_LONG).show();
                // On failure the pending exit is cancelled and the baseline is left unchanged.
                activity1.cancelExit();
            } else {
                boolean savedEmpty = false;
                if (ready) {
                    // Rechecked after onDocumentSaved has run, and this check also requires a
                    // non-null document.
                    if (activity1.document == document
                            && document != null
                            && startVersion == activity1.editSessionId) {
                        // Record the saved state as the new baseline.
                        activity1.unsavedChanges.dirty = false;
                        PdfEditorSession session = (PdfEditorSession) document;
                        // The session's revision and undo and redo counts at completion are stored
                        // as the saved state.
                        activity1.savedEditVersion = session.revision;
                        activity1.savedUndoCount = session.undoCount();
                        activity1.savedRedoCount = session.redoCount();
                        activity1.directEditDirty = false;
                        // Read after the baseline reset, against the saved state just recorded.
                        // True means edits arrived during the write.
                        brightnessRatio = new DocumentCallbacks(activity1, 0).hasUnsavedChanges();
                        // After this increment, a save that began with the old id finds ready
                        // false. Example: two saves start at id 5, and the first to finish moves
                        // it to 6. The second then skips this block but still updates the URI and
                        // shows its toast.
                        activity1.editSessionId++;
                        savedEmpty = brightnessRatio;
                    }
                }
                // The URI is updated and the saved key's recovery marker cleared on every
                // successful write, even when ready was false.
                activity1.documentUri = uri;
                activity1.requireSaveAs = false;
                activity1.documentPath = activity1.documentUri.toString();
                RecoveryStore recentDocumentListener =
                        activity1.recoveryStore;
                String listener = label;
                Uri uri1 = activity1.documentUri;
                recentDocumentListener.clear(null, listener,
                        uri1 != null ? uri1.toString() : null);
                activity1.directEditDirty = false;
                if (activity1.chrome != null) {
                    activity1.chrome.refreshLayout();
                }
                if (activity1.pagerView != null) {
                    EditController cVar =
                            activity1.pagerView
                                    .directEditor;
                    if (cVar != null) {
                        TextEditController cVar2 =
                                cVar.session.queue;
                        String str = cVar2.failureReason;
                        // The failure reason is read and cleared together, so it is reported by at
                        // most one save.
                        cVar2.failureReason = null;
                        findWidgetTarget =
                                str;
                    } else {
                        findWidgetTarget =
                                null;
                    }
                } else {
                    findWidgetTarget =
                            null;
                }
                if (findWidgetTarget != null) {
                    Log.w("EzPdf",
                            "saved with an unmaterialised edit: "
                                    + findWidgetTarget);
                    Toast.makeText(
                            activity1,
                            activity1.getString(R.string.chrome_doc_saved_edits_dropped)
                                    + ": "
                                    + findWidgetTarget,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity1,
                            R.string.chrome_doc_saved,
                            Toast.LENGTH_SHORT).show();
                }
                if (savedEmpty) {
                    // Edits landed while the file was being written, so the
                    // document keeps a recovery marker for them.
                    activity1.cancelExit();
                    // Page edits take priority over form edits or fills, and anything else is marked
                    // as content.
                    String saveScope =
                            activity1.pagesMode ? "page"
                                    :
                                    (activity1.prepareFormMode || activity1.fillFormMode)
                                            ? "form"
                                            : "content";
                    activity1.markRecovery(saveScope);
                } else if (activity1.exitInProgress) {
                    activity1.leaveAllModes();
                    activity1.completeExit();
                }
            }
            // refreshChrome runs on both outcomes, but only while this document is still the
            // activity's.
            if (activity1.document == document) {
                activity1.refreshChrome();
            }
        } finally {
            // These run even if anything above throws.
            activity1.exitInProgress = false;
            activity1.finishWrite(version);
        }
    }

    @Override
    public final void onCancelled(
            Object obj) {
        DocumentActivity activity1 = activity;
        // Cancellation drops any pending exit and still calls finishWrite with version, as
        // onPostExecute does.
        activity1.cancelExit();
        activity1.finishWrite(version);
    }

}
