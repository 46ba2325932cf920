/*
 * A Runnable that shows a short toast on the folder screen with the result of a file import.
 */
package app.alltools;

import android.content.Context;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity;

public final class ImportResultToast implements Runnable {

    public final int kind;
    public final FolderActivity activity;

    public ImportResultToast(FolderActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Kind 0 shows the failure message and any other kind shows the success message.
        // Toast.makeText needs a thread with a Looper, so post this to the main thread.
        switch (kind) {
            case 0 -> {
                Context context = activity;
                Toast.makeText(context, context.getString(R.string.failed_to_import_file),
                        Toast.LENGTH_SHORT).show();
            }
            default -> {
                Context context = activity;
                Toast.makeText(context, context.getString(R.string.file_imported_to_folder),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
