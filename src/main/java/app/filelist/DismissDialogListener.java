/*
 * Click handler that dismisses one bottom sheet dialog whatever kind it was built with. Kinds 0 to
 * 18 and any other value all end in dialog.dismiss(). Kinds 11 to 15 first read
 * FolderActivity.flagNone into a local, and nothing else differs between branches, so the kind
 * value does not change what a click does.
 */
package app.filelist;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeResultActivity;
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// Click listener that dismisses the dialog.
public final class DismissDialogListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick; any int is accepted, and values below 0 or above 18 take
     * the default branch.
     */
    public final int kind;
    public final BottomSheetDialog dialog;

    /**
     * The dialog is stored as given and used on each click, so it must be non-null by the time a
     * click arrives.
     */
    public DismissDialogListener(BottomSheetDialog dialog, int id) {
        this.kind = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each branch returns right after dismissing, so one click gives exactly one dismiss()
        // call whichever case matches.
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            case 7:
                dialog.dismiss();
                return;
            case 8:
                dialog.dismiss();
                return;
            case 9:
                dialog.dismiss();
                return;
            case 10:
                {
                    dialog.dismiss();
                    return;
                }
            case 11:
                {
                    int flag = FolderActivity.flagNone;
                    dialog.dismiss();
                    return;
                }
            case 12:
                {
                    int flag = FolderActivity.flagNone;
                    dialog.dismiss();
                    return;
                }
            case 13:
                {
                    int flag = FolderActivity.flagNone;
                    dialog.dismiss();
                    return;
                }
            case 14:
                {
                    int flag = FolderActivity.flagNone;
                    dialog.dismiss();
                    return;
                }
            case 15:
                {
                    int flag = FolderActivity.flagNone;
                    dialog.dismiss();
                    return;
                }
            case 16:
                dialog.dismiss();
                return;
            case 17:
                dialog.dismiss();
                return;
            case 18:
                dialog.dismiss();
                return;
            // Also reached by negative kinds such as -1, which dismiss exactly as kind 0 does.
            default:
                dialog.dismiss();
        }
    }
}
