package app.callbacks;

import android.view.View;

import app.chat.adapter.ActionClickListener;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A row of ImageToPDFActivity's "new PDF" sheet (ActionClickListener kind 6): kind 0 picks images
 * from the gallery, any other kind starts the scanner. The sheet closes first.
 */
public final class SheetOptionListener implements View.OnClickListener {
    public final ActionClickListener owner;
    public final BottomSheetDialog dialog;
    public final int kind;

    public SheetOptionListener(ActionClickListener owner, BottomSheetDialog dialog, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ImageToPDFActivity activity = (ImageToPDFActivity) owner.target;
        if (kind == 0) {
            activity.pickImages();
        } else {
            activity.startScanner();
        }
    }
}
