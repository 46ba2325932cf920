/*
 * Holds the signature dialog's inputs, its field, task key, certificate URI and three flags. Once
 * the dialog is shown, it puts an ActionClickListener with action 4 and this object as target on
 * the positive button. SignatureResultCallback later reads the page view back through that target,
 * so this object carries the state the following steps use. The listener goes on the button in
 * onShow because getButton returns null before the dialog is shown. Setting it on the button
 * directly also keeps a tap from dismissing the dialog by default.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import app.chat.adapter.ActionClickListener;
import app.forms.FormField;
import app.signature.InkView;
import app.task.TaskKey;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps everything the signature details dialog needs and replaces its
 * positive button's handler once the dialog is shown.
 */
public final class SignatureInputShowListener
        implements DialogInterface.OnShowListener {

    public final PdfPageView view;

    public final AlertDialog dialog;

    public final EditText signerInput;

    public final EditText pathInput;

    public final EditText passwordInput;

    public final InkView signingOptions;

    public final FormField field;

    public final TextView statusText;

    public final TaskKey key;

    public final Uri certificateUri;

    /**
     * dialogOpen, handled and applied are passed in rather than created here, so other listeners
     * of the same dialog can share them.
     */
    public final AtomicBoolean dialogOpen;

    public final AtomicBoolean handled;

    public final AtomicBoolean applied;

    public SignatureInputShowListener(
            PdfPageView view,
            AlertDialog dialog,
            EditText signerInput,
            EditText pathInput,
            EditText passwordInput,
            InkView signingOptions,
            FormField field,
            TextView statusText,
            TaskKey key,
            Uri certificateUri,
            AtomicBoolean dialogOpen,
            AtomicBoolean handled,
            AtomicBoolean applied) {
        this.view = view;
        this.dialog = dialog;
        this.signerInput = signerInput;
        this.pathInput = pathInput;
        this.passwordInput = passwordInput;
        this.signingOptions = signingOptions;
        this.field = field;
        this.statusText = statusText;
        this.key = key;
        this.certificateUri = certificateUri;
        this.dialogOpen = dialogOpen;
        this.handled = handled;
        this.applied = applied;
    }

    @Override
    public final void onShow(DialogInterface di) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new ActionClickListener(this, 4));
    }
}
