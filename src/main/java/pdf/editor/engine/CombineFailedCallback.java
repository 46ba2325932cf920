package pdf.editor.engine;

import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.PdfEditorSession;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.TaskResult;

/**
 * Result of combining another PDF into the open one (TaskDispatcher kind 11): a failure is told
 * with its reason; on success the document counts as edited and the first appended page, at the
 * old page count, is shown.
 */
public final class CombineFailedCallback implements ResultCallback {
    public final DocumentActivity activity;
    public final PdfEditorSession session;
    public final int pageCount;

    public CombineFailedCallback(DocumentActivity activity, PdfEditorSession session, int pageCount) {
        this.activity = activity;
        this.session = session;
        this.pageCount = pageCount;
    }

    @Override
    public void onResult(Object result) {
        TaskResult taskResult = (TaskResult) result;
        if (taskResult == null || !taskResult.isSuccess()) {
            Throwable error = taskResult != null ? taskResult.error : null;
            Toast.makeText(activity, activity.getString(R.string.chrome_more_combine_failed,
                    error != null ? error.getMessage() : activity.getString(R.string.chrome_reason_rejected)),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The combined pages exist only in the open document until it is saved.
        activity.markRecovery("combine");
        if (activity.document == session) {
            new DocumentCallbacks(activity, 1).goToPage(Math.min(pageCount, session.pageCount() - 1));
        }
        activity.refreshChrome();
    }
}
