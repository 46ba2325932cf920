/*
 * One listener class serves every control of the image-export sheet, and the action id fixed at
 * construction picks the behavior. Ids 0 to 2 set the page scope, 3 and 4 the format, and 5 and 6
 * the quality, all by updating the dialog's shared state. Any other id builds zero-based page
 * indices from that state and validates a typed range. It then wraps the indices in an
 * ExportRequest, commits the presenter's pending sheet, gates the conversion through
 * RewardedUnlock and switches the session back to VIEW mode.
 */
package app.export;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.CallbackDispatcher;
import app.sheet.ChromeSheet;
import app.sheet.DismissReason;
import app.model.DocumentModeController;
import app.model.ToolMode;
import app.tasks.TaskRunnable;

import app.layout.LayoutFactory;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.sysafen.ezteditor.core.ui.RewardedUnlock;


public final class ExportClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Values 0 to 6 select an option, and any other value, such as the 7 given
     * to the export button, runs the export branch.
     */
    public final int actionId;
    public final ExportImagesDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                dialog.setScope(ExportScope.ALL);
                return;
            case 1:
                dialog.setScope(ExportScope.CURRENT);
                return;
            case 2:
                dialog.setScope(ExportScope.RANGE);
                return;
            case 3:
                // Format and quality changes bypass setScope, so the range panel and any shown
                // error stay as they are; updateSelection restyles all seven options from the new
                // state.
                dialog.format = ImageFormat.JPEG;
                dialog.updateSelection();
                return;
            case 4:
                dialog.format = ImageFormat.PNG;
                dialog.updateSelection();
                return;
            case 5:
                dialog.highQuality = false;
                dialog.updateSelection();
                return;
            case 6:
                dialog.highQuality = true;
                dialog.updateSelection();
                return;
            default:
                ExportImagesDialog exportDialog = this.dialog;
                TextView errorView = exportDialog.errorView;
                int pageCount = exportDialog.pageCount;
                ExportScope scope = exportDialog.scope;
                int index = 0;
                int[] pageIndices;
                // Indices are zero-based. CURRENT uses the dialog's clamped currentPage, and ALL
                // with pageCount 3 gives {0, 1, 2}.
                if (scope == ExportScope.CURRENT) {
                    pageIndices = new int[]{exportDialog.currentPage};
                } else if (scope == ExportScope.ALL) {
                    pageIndices = new int[pageCount];
                    while (index < pageCount) {
                        pageIndices[index] = index;
                        index++;
                    }
                } else {
                    EditText fromInput = exportDialog.fromInput;
                    Integer to = null;
                    Integer from = null;
                    try {
                        // Empty or non-numeric text makes Integer.valueOf throw, which leaves from
                        // null; a null Editable is parsed as empty text, so the same happens.
                        from = Integer.valueOf(fromInput.getText() == null ? "" : fromInput.getText().toString().trim());
                    } catch (NumberFormatException ignored) {
                        // left null and rejected below
                    }
                    EditText toInput = exportDialog.toInput;
                    try {
                        to = Integer.valueOf(toInput.getText() != null ? toInput.getText().toString().trim() : "");
                    } catch (NumberFormatException ignored) {
                        // left null and rejected below
                    }
                    // Accepts only 1 <= from <= to <= pageCount, in one-based page numbers. With
                    // pageCount 10, from 3 and to 5 pass, but from 0, to 11 or from 6 with to 4
                    // show the error, which includes the page count, and leave the sheet open.
                    if (from == null || to == null || from.intValue() < 1 || to.intValue() < from.intValue() || to.intValue() > pageCount) {
                        errorView.setText(exportDialog.getContext().getString(R.string.chrome_more_export_images_range_error, Integer.valueOf(pageCount)));
                        errorView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Converts the inclusive one-based range to zero-based indices: from 3 and to
                    // 5 give a count of 3 and indices {2, 3, 4}.
                    int count = (to.intValue() - from.intValue()) + 1;
                    pageIndices = new int[count];
                    while (index < count) {
                        pageIndices[index] = (from.intValue() - 1) + index;
                        index++;
                    }
                }
                CallbackDispatcher dispatcher = exportDialog.documentHolder;
                // Without a dispatcher the click does nothing further, and the sheet and mode are
                // left unchanged.
                if (dispatcher != null) {
                    ExportRequest exportRequest = new ExportRequest(pageIndices, exportDialog.format, exportDialog.highQuality);
                    // The presenter is reached through the dispatcher's target. Its pending sheet
                    // is committed before the export starts, and its session is then switched to
                    // VIEW.
                    AiPresenter presenter = (AiPresenter) dispatcher.target;
                    ChromeSheet pendingStatus = presenter.pendingStatus;
                    if (pendingStatus != null) {
                        pendingStatus.setOption(DismissReason.COMMIT);
                    }
                    DocumentModeController session = presenter.session;
                    if (session != null) {
                        DocumentActivity activity = session.host.activity;
                        // The gated export runs only when the activity holds a document, but the
                        // switch to VIEW below happens either way.
                        if (activity.document != null) {
                            StringBuilder builder = new StringBuilder();
                            Uri documentUri = activity.documentUri;
                            // The key is the document URI, or "pdf:untitled" when there is none,
                            // followed by ":images"; the TaskRunnable with id 3 carries the
                            // request to run once the gate allows it.
                            RewardedUnlock.gateAction(activity, "save_conversion",
                                    LayoutFactory.concat(builder, documentUri != null ? documentUri.toString() : "pdf:untitled", ":images"),
                                    new TaskRunnable(activity, exportRequest, 3));
                        }
                        session.modeState.setMode(ToolMode.VIEW);
                    }
                }
                return;
        }
    }

    public ExportClickListener(ExportImagesDialog exportImagesDialog, int actionId) {
        this.actionId = actionId;
        this.dialog = exportImagesDialog;
    }
}
