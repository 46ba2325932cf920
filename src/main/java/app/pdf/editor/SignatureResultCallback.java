/*
 * Reaches the page view through the SignatureInputShowListener held as the holder's target and
 * reacts to a result by whether it carries a cached FormField. Without one, an open dialog is
 * taken out of its busy state. With one, the first such result dismisses the dialog, completes the
 * request and refreshes the page's forms.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.widget.TextView;

import app.chat.adapter.ActionClickListener;
import app.forms.FormField;
import app.task.ResultListener;
import app.task.TaskKey;
import app.task.TaskResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles the outcome of a signature request: a failure is shown in the
 * still open dialog, a signed field is applied once and closes the dialog.
 */
public final class SignatureResultCallback
        implements ResultListener {
    public final ActionClickListener holder;

    public final AlertDialog dialog;

    public final AtomicBoolean dismissedFlag;

    public final TextView statusText;

    public final AtomicBoolean handledFlag;

    public final AtomicBoolean appliedFlag;

    public SignatureResultCallback(
            ActionClickListener holder,
            AlertDialog dialog,
            AtomicBoolean dismissedFlag,
            TextView statusText,
            AtomicBoolean handledFlag,
            AtomicBoolean appliedFlag) {
        this.holder = holder;
        this.dialog = dialog;
        this.dismissedFlag = dismissedFlag;
        this.statusText = statusText;
        this.handledFlag = handledFlag;
        this.appliedFlag = appliedFlag;
    }

    @Override
    public final void onResult(TaskResult result) {
        PdfPageView o = ((SignatureInputShowListener)
                holder.target).view;
        // Only a cached result counts as a signed field; anything else is treated as a failure.
        FormField o2 = result.cached
                ? (FormField) result.value : null;
        // When the dialog is no longer alive, a failure does nothing at all.
        if (o2 == null && o.isDialogAlive(dialog, dismissedFlag)) {
            o.setDialogBusy(dialog, statusText, false);
            return;
        }
        // compareAndSet lets only the first signed result apply; any later one falls through.
        if (o2 != null && handledFlag.compareAndSet(false,
                true)) {
            // Set before dismiss(), so a dismiss listener reading the same flag already sees the
            // field as applied.
            appliedFlag.set(true);
            if (o.isDialogAlive(dialog, dismissedFlag)) {
                dialog.dismiss();
            }
            TaskKey key = result.key;
            boolean anchor = o.formController.completeRequest(key,
                    true, true, o2);
            // If this page is still loaded and is the key's page, its forms are reloaded.
            // Otherwise the overlay is refreshed only when completeRequest returned true.
            if (!o.pageCleared
                    && key.pageNumber == o.page) {
                o.reloadForms();
                return;
            } else if (anchor) {
                o.refreshFormOverlay();
            }
        }
    }
}
