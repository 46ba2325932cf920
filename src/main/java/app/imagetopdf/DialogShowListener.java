package app.imagetopdf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import mu.bruno.lib.R;

import app.scanning.ScanningDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * On show, mode 0 expands a BottomSheetDialog's bottom sheet, and any other mode starts a
 * ScanningDialog. The cast fails if the dialog type does not match the mode.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final Dialog dialog;

    public DialogShowListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                // The design_bottom_sheet view only exists once the dialog is shown, which is why
                // this runs here.
                View bottomSheetInternal = ((BottomSheetDialog) this.dialog).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) bottomSheetInternal);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;

            default:
                ScanningDialog scanningDialog = (ScanningDialog) this.dialog;
                // The dialog is itself the Runnable, so its run step starts on the handler's
                // thread after showing.
                scanningDialog.getHandler().post(scanningDialog);
                return;
        }
    }
}
