package app.actions;

import com.briteto.pdfreader.pdfviewer.App;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Completes the flow after the form closes, and logs it when the status is 3 (OBTAINED).
 */
public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentFormLoadSuccessListener loader;

    public ConsentFormDismissListener(ConsentFormLoadSuccessListener loader) {
        this.loader = loader;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentManager consentManager = this.loader.manager;
        // The flow is over whatever the status; only an obtained consent is logged.
        if (consentManager.consentInfo.getConsentStatus() == 3) {
            App.logEvent("show_GDPR_OK");
        }
        consentManager.finishCallback.onComplete();
    }
}
