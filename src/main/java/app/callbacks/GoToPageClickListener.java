package app.callbacks;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.R;
import com.evtavo.office.macro.Application;
import com.google.android.material.snackbar.Snackbar;

/**
 * "Go to" of AppActivityHandle's page dialog: the typed 1-based number becomes a page of a word or
 * text document, a slide of a presentation, or a sheet of a workbook.
 */
public final class GoToPageClickListener implements View.OnClickListener {
    public final AppActivityHandle handle;
    public final AlertDialog dialog;
    public final EditText editText;
    public final Activity activity;

    public GoToPageClickListener(AppActivityHandle handle, AlertDialog dialog, EditText editText, Activity activity) {
        this.handle = handle;
        this.dialog = dialog;
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        String entered = editText.getText().toString().trim();
        if (TextUtils.isEmpty(entered) || !TextUtils.isDigitsOnly(entered)) {
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.no_input), Snackbar.LENGTH_SHORT).show();
            return;
        }
        Application application = AppActivityHandle.officeApp;
        if (application == null || handle.filePath == null) {
            return;
        }
        try {
            int page = Integer.parseInt(entered) - 1;
            if (page < 0) {
                throw new NumberFormatException(entered);
            }
            String path = handle.filePath.toLowerCase();
            if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
                application.gotoPagePPT(page);
            } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                application.showSheet(page);
            } else {
                application.gotoPageDoc(page, handle.filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.no_input), Snackbar.LENGTH_SHORT).show();
        }
    }
}
