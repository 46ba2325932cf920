/*
 * Exports the pages listed in an ExportRequest as image documents in the background. For each page
 * it creates a target document under the output Uri, renders into it, and publishes (done, total)
 * progress, which the UI thread shows on the activity's progress dialog. The activity's
 * exportCancelled flag is polled before each page. On cancellation or any exception, every image
 * created so far is deleted, and a LoadResult carries the count, a cancel flag or the error.
 * onPostExecute and onCancelled both hand the timestamp to finishExport.
 */
package app.pdf.editor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.sheet.ProgressCardDialog;

// Background task that exports selected document pages as image files.
public final class ExportImagesTask extends AsyncTask {

    public final app.export.ExportRequest pageData;

    public final DocumentEngine document;

    public final Uri outputUri;

    /**
     * Identifies this export run when it is handed back to finishExport.
     */
    public final long timestamp;

    public final DocumentActivity activity;

    public ExportImagesTask(DocumentActivity activity, app.export.ExportRequest op, DocumentEngine doc,
                     Uri destDirUri, long stamp)
    {
        this.activity = activity;
        this.pageData = op;
        this.document = doc;
        this.outputUri = destDirUri;
        this.timestamp = stamp;
    }
    
    @Override
    public final Object doInBackground(Object[] params)
    {
        Void[] p = (Void[])params;
        ArrayList created = new ArrayList();
        try {
            // Iterates a clone of the page list, so changes to the request's array during the run
            // do not alter the loop.
            int[] pageNums = pageData.pages.clone();
            int i = 0;
            while (i < pageNums.length)
            {
                // Cancellation is checked once per page, so a page already being rendered finishes
                // before the flag takes effect.
                if (!activity.exportCancelled) {
                    int pageNum = pageNums[i];
                    // Indexes are zero-based and the message is one-based: index 10 in a 10-page
                    // document reports "Page 11".
                    if (pageNum < 0 || pageNum >= ((PdfEditorSession)document).pageCount()) {
                        throw new IOException("Page " + (pageNum + 1) + " is out of range");
                    }
                    // The Uri is recorded before rendering, so a failed render still gets its file
                    // deleted in the catch block.
                    Uri imageUri = DocumentActivity.createPageImageDocument(activity, outputUri, pageNum, pageData);
                    created.add(imageUri);
                    DocumentActivity.exportPageImage(activity, document, pageNum, imageUri, pageData);
                    // After the third of five pages, this publishes (3, 5).
                    Integer[] pr = new Integer[2];
                    pr[0] = Integer.valueOf(i + 1);
                    pr[1] = Integer.valueOf(pageNums.length);
                    publishProgress(pr);
                    i++;
                }
                else {
                    Context ctx = activity;
                    Iterator iter = created.iterator();
                    while(iter.hasNext()) {
                        Uri uri = (Uri) iter.next();
                        try {
                            DocumentsContract.deleteDocument(ctx.getContentResolver(), uri);
                        } catch (Exception e) {
                        }
                    }

                    // Cancelled result: count 0 with the second flag set.
                    return new LoadResult(0, true, null);
                }
            }
            
            // On completion, reports how many image documents were created.
            return new LoadResult(created.size(), false, null);
        }
        catch (Exception ex) {
            Context ctx = this.activity;
            Iterator iter = created.iterator();
            while(iter.hasNext()) {
                Uri uri = (Uri) iter.next();
                try  {
                    DocumentsContract.deleteDocument(ctx.getContentResolver(), uri);
                }
                catch (Exception _ex) {
                    // Ignore cleanup failures
                }
            }
            // An exception raised after cancellation is reported as a cancel rather than a
            // failure.
            return !this.activity.exportCancelled ? 
                new LoadResult(0, false, ex) : 
                new LoadResult(0, true, null);
        }
    }
    
    @Override
    public final void onCancelled(Object value)
    {
        LoadResult result = (LoadResult)value;
        // Only finishExport runs here; no toast is shown when AsyncTask.cancel ends the task.
        activity.finishExport(timestamp);
    }
    
    @Override
    public final void onPostExecute(Object value)
    {
        LoadResult result = (LoadResult)value;
        this.activity.finishExport(timestamp);
        
        DocumentActivity activity = this.activity;
        // The second flag is set only on the cancel paths, so this branch shows the cancelled
        // message.
        if (result.success)
        {
            Toast.makeText(activity, R.string.chrome_more_export_images_cancelled, Toast.LENGTH_SHORT).show();
        }
        else if (result.error != null)
        {
            Toast.makeText(activity, activity.getString(R.string.chrome_more_export_images_failed, 
                        new Object[] { activity.describeError(result.error) }), Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.chrome_more_export_images_saved, 
                        new Object[] { Integer.valueOf(result.resultCode) }), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public final void onProgressUpdate(Object[] values)
    {
        Integer[] progress = (Integer[])values;
        
        // Skips updates with fewer than two values, or when the activity has no progress dialog.
        if (progress.length >= 2) {
            DocumentActivity activity = this.activity;
            ProgressCardDialog dialog = activity.progressDialog;

            if (dialog != null)
            {
                String sb = activity.getString(R.string.chrome_more_export_images_progress, progress[0].intValue(),
                        progress[1].intValue());
                dialog.updateProgress(progress[0].intValue(), progress[1].intValue(), sb);
            }
        }
    }
}
