/*
 * Callback for a form that succeeds or reports a FormError, with inset handling inherited.
 */
package app.auth;

import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;

import ui.insets.InsetsCallback;

public interface AuthFormListener extends InsetsCallback {
    void onSuccess();

    void onFormError(FormError errorModel);
}
