/*
 * Reacts to a button of the signature prompt in one of two ways, chosen by clearSignature. For a
 * clear, it builds an OK/Cancel confirmation. ClearSignatureShowListener replaces the OK handler
 * on show, and SaveDismissListener takes the dismissal; both get the same dialogOpen and confirmed
 * flags, so a dismissal reports nothing once confirmed is set. Otherwise it parks the page view,
 * key and field on the DocumentActivity and opens the system document picker for a certificate
 * file. Outside a DocumentActivity the request is completed at once with both flags false.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.forms.FormFieldEditor;
import app.forms.FormField;
import app.task.TaskKey;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles a button of the signature prompt: either asks to confirm clearing
 * the signature, or opens a picker for a certificate file.
 */
public final class DigitalSignatureFieldClickListener
        implements DialogInterface.OnClickListener {

    public final PdfPageView view;

    public final AtomicBoolean buttonPressed;

    public final boolean clearSignature;

    public final TaskKey key;

    public final FormField field;

    public DigitalSignatureFieldClickListener(
            PdfPageView view,
            AtomicBoolean buttonPressed,
            boolean clearSignature,
            TaskKey key,
            FormField field) {
        this.view = view;
        this.buttonPressed = buttonPressed;
        this.clearSignature = clearSignature;
        this.key = key;
        this.field = field;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        PdfPageView pdfDocumentView = view;
        Context context = pdfDocumentView.context;
        // Set before branching, so every path, the clear confirmation and the fallback at the end
        // included, marks the button as pressed.
        buttonPressed.set(true);
        if (clearSignature) {
            AtomicBoolean confirmed = new AtomicBoolean();
            AtomicBoolean reported = new AtomicBoolean();
            AtomicBoolean inProgress = new AtomicBoolean();
            // dialogOpen starts true because the dialog is shown right below, and the dismiss
            // listener sets it false. reported is passed only to the dismiss listener, which uses
            // it to fail the key at most once.
            AtomicBoolean dialogOpen = new AtomicBoolean(true);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.chrome_digital_signature_clear_title)
                    .setMessage(R.string.chrome_digital_signature_clear_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            dialog.setOnShowListener(new ClearSignatureShowListener(
                    pdfDocumentView, dialog, key, dialogOpen, inProgress, confirmed));
            dialog.setOnDismissListener(new SaveDismissListener(
                    pdfDocumentView, dialogOpen, confirmed, reported, key, 0));
            dialog.show();
            return;
        }
        if (context instanceof DocumentActivity) {
            DocumentActivity activity = (DocumentActivity) context;
            PdfPageView from = activity.signaturePageView;
            TaskKey pending = activity.signatureTaskKey;
            // The activity holds one pending view and key at a time, so an earlier request still
            // waiting on the picker is failed before it is overwritten.
            if (from != null && pending != null) {
                FormFieldEditor controller = from.formController;
                if (controller != null) {
                    controller.onRequestFailed(pending);
                }
            }
            activity.signaturePageView = pdfDocumentView;
            activity.signatureTaskKey = key;
            activity.signatureField = field;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The broad type lets EXTRA_MIME_TYPES take effect, so the picker offers files of the
            // three listed types.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    "application/x-pkcs12",
                    "application/pkcs12",
                    "application/octet-stream"
            });
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                ExternalOpenAdsBridge.pendingOpenAds();
                // The picker's result is delivered to the activity under request code 0x02, and
                // the three fields stored above stay set meanwhile.
                activity.startActivityForResult(intent, 0x02);
                return;
            } catch (RuntimeException e2) {
                // If the launch throws, the parked request is cleared so nothing stale stays on
                // the activity, then this key is failed and a toast is shown.
                activity.signaturePageView = null;
                activity.signatureTaskKey = null;
                activity.signatureField = null;
                FormFieldEditor controller = pdfDocumentView.formController;
                if (controller != null) {
                    controller.onRequestFailed(key);
                }
                Toast.makeText(activity, R.string.chrome_form_action_failed,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // This is reached when the request is not a clear and the context is not a
        // DocumentActivity. The request completes with both flags false.
        pdfDocumentView.formController.completeRequest(key, false, false, null);
    }
}
