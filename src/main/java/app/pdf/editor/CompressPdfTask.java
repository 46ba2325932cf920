/*
 * Compresses the open document on a background thread into a temporary file in the app cache, then
 * reports the outcome on the main thread. The background step returns either the written File or
 * the caught exception, so onPostExecute branches on the type of the result. On success the
 * activity keeps the file as its temporary copy, and a prompt compares the original document's
 * size with the compressed size. On failure a toast shows the described error. After either
 * outcome, and on cancellation, the activity's write for requestId is finished.
 */
package app.pdf.editor;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.sysafen.ezteditor.core.ui.ProducedFilePrompt;
import app.tasks.TaskRunnable;

import java.io.File;
import java.io.IOException;

public final class CompressPdfTask extends AsyncTask<Void, Void, Object> {
    public final DocumentActivity activity;
    public final DocumentEngine document;
    public final long revision;
    public final boolean keepOriginal;
    public final long sizeHint;
    public final long requestId;

    public CompressPdfTask(DocumentActivity activity, DocumentEngine document, long revision, boolean keepOriginal, long sizeHint, long requestId) {
        this.activity = activity;
        this.document = document;
        this.revision = revision;
        this.keepOriginal = keepOriginal;
        this.sizeHint = sizeHint;
        this.requestId = requestId;
    }

    @Override
    public final Object doInBackground(Void[] voidArr) {
        File fileCreateTempFile = null;
        try {
            // createTempFile adds a unique middle part to the name, so repeated runs do not
            // overwrite each other's output.
            fileCreateTempFile = File.createTempFile("ezpdf-compressed-", ".pdf", this.activity.getCacheDir());
            String absolutePath = fileCreateTempFile.getAbsolutePath();
            byte[] bytes = ((PdfEditorSession) this.document).core.compressToBytes();
            // A null byte array and a failed write both become an IOException, so the catch below
            // handles them like any other failure.
            if (bytes == null || !PdfEditorSession.writeBytes(absolutePath, bytes)) {
                throw new IOException("compress failed");
            }
            return fileCreateTempFile;
        } catch (Exception e) {
            // A partly written temp file is removed before the exception is handed back as the
            // result.
            if (fileCreateTempFile != null) {
                fileCreateTempFile.delete();
            }
            return e;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        try {
            DocumentActivity documentActivity = this.activity;
            // Save bookkeeping applies only if the activity still has this same document open; a
            // document swapped in meanwhile is left untouched.
            if (documentActivity.document == this.document) {
                documentActivity.onDocumentSaved(this.document, this.revision, this.keepOriginal, this.sizeHint);
                documentActivity.refreshChrome();
            }
            if (obj instanceof File) {
                documentActivity.tempCopyFile = (File) obj;
                File file = (File) obj;
                // Stays 0 when there is no document Uri, the descriptor cannot be opened, or its
                // length cannot be read, since every such error is swallowed so the prompt still
                // appears. It may also be -1 when the provider reports an unknown length.
                long fileLength = 0;
                Uri uri = documentActivity.documentUri;
                if (uri != null) {
                    try {
                        AssetFileDescriptor assetFileDescriptorOpenAssetFileDescriptor = documentActivity.getContentResolver().openAssetFileDescriptor(documentActivity.documentUri, "r");
                        if (assetFileDescriptorOpenAssetFileDescriptor != null) {
                            long length;
                            try {
                                length = assetFileDescriptorOpenAssetFileDescriptor.getLength();
                            } catch (Throwable th) {
                                // The descriptor is closed when the length read fails too, and any
                                // close error is attached as suppressed before the original is
                                // rethrown.
                                try {
                                    assetFileDescriptorOpenAssetFileDescriptor.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            assetFileDescriptorOpenAssetFileDescriptor.close();
                            fileLength = length;
                        }
                    } catch (Exception ignored) {
                    }
                }
                ProducedFilePrompt.showCompressResult(documentActivity, fileLength, file.length(), new TaskRunnable(documentActivity, file, 4));
            } else {
                Toast.makeText(documentActivity, documentActivity.getString(R.string.chrome_more_compress_failed, documentActivity.describeError((Throwable) obj)), Toast.LENGTH_LONG).show();
            }
        } finally {
            this.activity.finishWrite(this.requestId);
        }
    }

    @Override
    public final void onCancelled(Object obj) {
        this.activity.finishWrite(this.requestId);
    }
}
