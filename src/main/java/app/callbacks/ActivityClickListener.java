package app.callbacks;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.FileListUtils;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.R;
import com.evtavo.office.macro.Application;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.databinding.ActivityBindingHolder;
import app.pdf.model.DocumentRecord;

/**
 * Buttons of the office viewer AppActivityHandle, by kind: 0 go to page, 1 convert to PDF, 2 print,
 * 3 the file menu sheet, 4 file details, 5 page/continuous view switch, 6 favourite, 7 back,
 * 8 share, 9 open the search bar.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final AppActivityHandle activity;
    public final int kind;
    /** Kind 5: whether the document is in page view (mode 1) rather than continuous (mode 4). */
    public boolean pageMode;

    public ActivityClickListener(AppActivityHandle activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AppActivityHandle activity = this.activity;
        ActivityBindingHolder binding = (ActivityBindingHolder) activity.binding;
        switch (kind) {
            case 0:
                App.logEvent("goto_page_office");
                activity.showGoToPageDialog(activity);
                return;
            case 1:
                new ActivityTaskRunnable(activity, 0).run();
                return;
            case 2:
                Toast.makeText(activity, "Print File", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                showMenu();
                return;
            case 4:
                showDetails();
                return;
            case 5: {
                Application application = AppActivityHandle.officeApp;
                if (application == null) {
                    return;
                }
                if (activity.imgPreview != null) {
                    activity.imgPreview.setImageBitmap(application.getDocThumbnail(3000));
                }
                if (!pageMode) {
                    application.switchViewMode(1);
                    pageMode = true;
                    application.setZoom(20000, activity.layoutMain.getWidth(), 0);
                } else {
                    application.switchViewMode(4);
                    pageMode = false;
                }
                return;
            }
            case 6: {
                if (activity.filePath == null || !new File(activity.filePath).isFile()) {
                    return;
                }
                DocumentRecord record = activity.model.getDocument(activity.filePath);
                if (record != null) {
                    AppActivityHandle.toggleFavorite(activity, record);
                }
                return;
            }
            case 7:
                activity.onMyBackPress();
                return;
            case 8:
                App.logEvent("share_office");
                // With no URI nothing is shared; the read grant lets the receiving app open it.
                if (activity.fileUri != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_STREAM, activity.fileUri);
                    activity.startActivity(Intent.createChooser(intent, "Share Document"));
                }
                return;
            default:
                App.logEvent("search_office");
                binding.lnlToolbar.setVisibility(View.GONE);
                binding.rllSearch.setVisibility(View.VISIBLE);
                binding.searchText.requestFocus();
        }
    }

    /** The file's name, size, date and the go-to-page item, in a bottom sheet. */
    private void showMenu() {
        App.logEvent("menu_office");
        if (activity.filePath == null || !new File(activity.filePath).isFile()) {
            return;
        }
        File file = new File(activity.filePath);
        View view = activity.getLayoutInflater().inflate(R.layout.pdf_view_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);
        View sheet = dialog.findViewById(mu.bruno.lib.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior.from((FrameLayout) sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(file.getName());
        ((TextView) view.findViewById(R.id.tv_file_size)).setText(FileListUtils.formatSize(file.length()));
        ((TextView) view.findViewById(R.id.tv_date)).setText(activity.getString(R.string.last_modified) + " "
                + new SimpleDateFormat("dd MMM yyyy").format(new Date(file.lastModified())));
        // Only go-to-page is offered here; the other items of the sheet belong to other viewers.
        view.findViewById(R.id.lnl_convert).setVisibility(View.GONE);
        view.findViewById(R.id.lnl_bookmark).setVisibility(View.GONE);
        view.findViewById(R.id.lnl_page_by_page).setVisibility(View.GONE);
        view.findViewById(R.id.lnl_horizontal_view).setVisibility(View.GONE);
        view.findViewById(R.id.lnl_goto_page).setOnClickListener(v -> {
            App.logEvent("goto_page_menu_office");
            dialog.dismiss();
            activity.showGoToPageDialog(activity);
        });
        dialog.show();
    }

    /** Name, path, size and last change of the open file. */
    private void showDetails() {
        if (activity.filePath == null) {
            return;
        }
        File file = new File(activity.filePath);
        String message = file.getName() + "\n" + file.getAbsolutePath() + "\n" + FileListUtils.formatSize(file.length()) + "\n"
                + activity.getString(R.string.last_modified) + " "
                + new SimpleDateFormat("dd MMM yyyy").format(new Date(file.lastModified()));
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }
}
