/*
 * Writes a snapshot of the open document to a timestamped file in the pdf-tools cache folder on a
 * background thread, then hands that file to a callback on the main thread. Before writing, it
 * prunes cached files left by earlier runs. The background step never throws; it returns a
 * FileError carrying either the file or the exception. The main-thread step records the save if
 * the document is still open, then dismisses the progress and finishes the write for requestId.
 * Finally it either calls the callback or shows a toast built from errorResId.
 */
package app.pdf.editor;

import android.os.AsyncTask;
import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;

import java.io.File;
import java.io.IOException;

public final class PreparePdfTask extends AsyncTask<Void, Void, FileError> {
    public final DocumentActivity activity;
    public final String prefix;
    public final DocumentEngine document;
    public final boolean keepOriginal;
    public final long revision;
    public final boolean applyChanges;
    public final long loadTime;
    public final long requestId;
    public final FileCallback callback;
    public final int errorResId;

    public PreparePdfTask(DocumentActivity documentActivity, String prefix, DocumentEngine documentEngine, boolean keepOriginal, long revision, boolean applyChanges, long loadTime, long requestId, FileCallback fileCallback, int errorResId) {
        this.activity = documentActivity;
        this.prefix = prefix;
        this.document = documentEngine;
        this.keepOriginal = keepOriginal;
        this.revision = revision;
        this.applyChanges = applyChanges;
        this.loadTime = loadTime;
        this.requestId = requestId;
        this.callback = fileCallback;
        this.errorResId = errorResId;
    }

    @Override
    public final FileError doInBackground(Void[] voidArr) {
        DocumentActivity documentActivity = this.activity;
        File file = null;
        try {
            // Drop cached tool outputs older than a day
            File[] fileArrListFiles = new File(documentActivity.getCacheDir(), "pdf-tools").listFiles();
            // listFiles gives null when the folder does not exist yet or cannot be read, so the
            // first run skips pruning.
            if (fileArrListFiles != null) {
                long jCurrentTimeMillis = System.currentTimeMillis() - 86400000;
                for (File file2 : fileArrListFiles) {
                    // Only regular files are deleted; subfolders are left as they are.
                    if (file2.isFile() && file2.lastModified() < jCurrentTimeMillis) {
                        file2.delete();
                    }
                }
            }
            File file3 = new File(documentActivity.getCacheDir(), "pdf-tools");
            // The folder is created after pruning. If the folder is missing and mkdirs cannot
            // create it, the run aborts.
            if (!file3.isDirectory() && !file3.mkdirs()) {
                throw new IOException("Cannot create the PDF tools cache");
            }
            // For example, prefix p, clock 12345 and base name doc give p12345-doc.pdf.
            file = new File(file3, this.prefix + System.currentTimeMillis() + "-" + documentActivity.exportBaseName() + ".pdf");
            DocumentActivity.writeSnapshot(documentActivity, this.document, file, this.keepOriginal);
            return new FileError(file, null);
        } catch (Exception e) {
            // A partial file left by a failed write is deleted, so only complete snapshots stay in
            // the cache.
            if (file != null) {
                file.delete();
            }
            return new FileError(null, e);
        }
    }

    @Override
    public final void onPostExecute(FileError fileError) {
        FileError fileError2 = fileError;
        DocumentActivity documentActivity = this.activity;
        try {
            DocumentEngine documentEngine = documentActivity.document;
            DocumentEngine documentEngine2 = this.document;
            if (documentEngine == documentEngine2) {
                documentActivity.onDocumentSaved(documentEngine2, this.revision, this.applyChanges, this.loadTime);
                documentActivity.refreshChrome();
            }
        } catch (Throwable th) {
            documentActivity.dismissProgress();
            documentActivity.finishWrite(this.requestId);
            throw th;
        }
        documentActivity.dismissProgress();
        documentActivity.finishWrite(this.requestId);
        Exception exc = fileError2.error;
        if (exc == null) {
            File file = fileError2.file;
            if (file != null) {
                this.callback.accept2(file);
                return;
            }
        }
        Toast.makeText(documentActivity, documentActivity.getString(this.errorResId, documentActivity.describeError(exc)), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCancelled(FileError fileError) {
        DocumentActivity documentActivity = this.activity;
        documentActivity.dismissProgress();
        documentActivity.finishWrite(this.requestId);
    }
}
