/*
 * Stores the objects that one of two dialog setup routines needs and runs that routine when the
 * dialog is shown, passing along the DialogInterface it receives. The two shared fields hold
 * different types per variant, so each case casts them back before calling.
 */
package com.sysafen.ezteditor.core.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

// Show listener for the password and protection dialogs, picked by variant.
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final androidx.appcompat.app.AppCompatDialog owner;
    /**
     * Holds a DocumentPasswordDialog for variant 0 and a Context for variant 1, hence its Object
     * type.
     */
    public final Object dialog;
    public final TextInputEditText passwordField;
    public final int variant;

    /**
     * Variant 0 keeps the alert dialog in owner and the password dialog in dialog. Assigning the AlertDialog
     * to owner requires it to be an AppCompatDialog subtype.
     */
    public DialogShowListener(androidx.appcompat.app.AlertDialog owner, TextInputEditText field,
                              DocumentPasswordDialog dialog) {
        this.variant = 0;
        this.owner = owner;
        this.passwordField = field;
        this.dialog = dialog;
    }

    /**
     * Variant 1 keeps the bottom sheet in owner and the context in dialog; the assignment to owner
     * compiles because BottomSheetDialog is an AppCompatDialog.
     */
    public DialogShowListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet, Context context, TextInputEditText passwordField) {
        this.variant = 1;
        this.owner = sheet;
        this.dialog = context;
        this.passwordField = passwordField;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The fields are final and set only by the matching constructor, so each case's casts
        // match what was stored.
        switch (variant) {
            case 0:
                androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) owner;
                DocumentPasswordDialog passwordDialog = (DocumentPasswordDialog) dialog;
                DocumentPasswordDialog.onDialogShown(alertDialog, passwordField, passwordDialog, dialogInterface);
                break;
            default:
                com.google.android.material.bottomsheet.BottomSheetDialog sheet = (com.google.android.material.bottomsheet.BottomSheetDialog) owner;
                Context context = (Context) dialog;
                DocumentProtectionDialog.configureBottomSheet(sheet, context, passwordField, dialogInterface);
                break;
        }
    }
}
