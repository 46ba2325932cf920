package app.pdf.editor;

import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;

import java.io.File;
import java.io.IOException;

/**
 * Prepares a PDF copy of the open document for a "more" action (convert, share, print): shows the
 * progress dialog, writes the document with its edits to a cache file named after the prefix, and
 * hands the file to the callback on the main thread. deleteOnExit marks the copy for removal when
 * the process ends (share keeps it, since the receiving app reads it later). A failure shows
 * failedRes with the error.
 */
public final class CompressRunner implements Runnable {
    public final DocumentActivity activity;
    public final int titleRes;
    public final int messageRes;
    public final String prefix;
    public final boolean deleteOnExit;
    public final FileCallback callback;
    public final int failedRes;

    public CompressRunner(DocumentActivity activity, int titleRes, int messageRes, String prefix,
            boolean deleteOnExit, FileCallback callback, int failedRes) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.prefix = prefix;
        this.deleteOnExit = deleteOnExit;
        this.callback = callback;
        this.failedRes = failedRes;
    }

    @Override
    public void run() {
        DocumentEngine engine = activity.document;
        if (engine == null) {
            return;
        }
        activity.showProgress(titleRes, messageRes, true, null);
        new Thread(() -> {
            File file = null;
            Throwable error = null;
            try {
                file = File.createTempFile(prefix, ".pdf", activity.getCacheDir());
                if (deleteOnExit) {
                    file.deleteOnExit();
                }
                ((PdfEditorSession) engine).saveOrThrow(file.getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            File result = file;
            Throwable failure = error;
            activity.runOnUiThread(() -> {
                activity.dismissProgress();
                if (failure == null) {
                    callback.accept2(result);
                } else {
                    if (result != null) {
                        result.delete();
                    }
                    Toast.makeText(activity, activity.getString(failedRes, activity.describeError(failure)), Toast.LENGTH_LONG).show();
                }
            });
        }, "pdf-" + prefix + "copy").start();
    }
}
