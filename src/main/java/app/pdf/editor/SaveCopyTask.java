/*
 * Copies a file to a chosen Uri on a background thread and reports the result on the main thread
 * with a toast. The background step returns null on success or the caught exception on failure. On
 * success the activity's temporary copy is deleted and cleared. The write for requestId is
 * finished after either outcome and on cancellation.
 */
package app.pdf.editor;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import java.io.File;

public final class SaveCopyTask extends AsyncTask<Void, Void, Exception> {
    public final DocumentActivity activity;
    public final File file;
    public final Uri uri;
    public final long requestId;

    public SaveCopyTask(DocumentActivity activity, File file, Uri uri, long requestId) {
        this.activity = activity;
        this.file = file;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public final Exception doInBackground(Void[] voidArr) {
        try {
            DocumentActivity.copyFileToUri(this.activity, this.file, this.uri);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public final void onPostExecute(Exception exc) {
        Exception exc2 = exc;
        try {
            if (exc2 == null) {
                Toast.makeText(this.activity, R.string.chrome_more_compress_saved, Toast.LENGTH_SHORT).show();
                DocumentActivity documentActivity = this.activity;
                // Deletion targets whatever temporary copy the activity holds at this point, not
                // this task's file field.
                File file = documentActivity.tempCopyFile;
                if (file != null) {
                    file.delete();
                    this.activity.tempCopyFile = null;
                }
            } else {
                DocumentActivity documentActivity2 = this.activity;
                Toast.makeText(documentActivity2, documentActivity2.getString(R.string.chrome_more_compress_failed, documentActivity2.describeError(exc2)), Toast.LENGTH_LONG).show();
            }
        } finally {
            this.activity.finishWrite(this.requestId);
        }
    }

    @Override
    public final void onCancelled(Exception exc) {
        this.activity.finishWrite(this.requestId);
    }
}
