/*
 * When the drawing dialog is shown, button -1 (DialogInterface.BUTTON_POSITIVE) gets an
 * ActionClickListener in mode 2 that holds this listener. Through it the owner view, dialog, ink
 * view and target rect reach that handler. A click handler set directly on the button this way
 * does not dismiss the dialog by itself.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.RectF;

import app.chat.adapter.ActionClickListener;
import app.signature.InkView;

public final class SignatureDialogShowListener implements DialogInterface.OnShowListener {
    public final PdfPageView owner;
    public final AlertDialog dialog;
    public final InkView colorPicker;
    public final RectF anchor;

    public SignatureDialogShowListener(PdfPageView owner, AlertDialog dialog, InkView colorPicker, RectF anchor) {
        this.owner = owner;
        this.dialog = dialog;
        this.colorPicker = colorPicker;
        this.anchor = anchor;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(-1).setOnClickListener(new ActionClickListener(this, 2));
    }
}
