/*
 * Handles a loaded consent form. It stores the form in ConsentManager's static field, shows it
 * when consent is REQUIRED (status 2), and otherwise finishes the flow at once.
 */
package app.actions;

import com.briteto.pdfreader.pdfviewer.App;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ConsentManager manager;

    public ConsentFormLoadSuccessListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager.consentForm = consentForm;
        ConsentManager consentManager = this.manager;
        if (consentManager.consentInfo.getConsentStatus() == 2) {
            App.logEvent("show_GDPR");
            // Here the finish callback is not called. ConsentFormDismissListener calls it after
            // the user closes the form.
            ConsentManager.consentForm.show(consentManager.activity, new ConsentFormDismissListener(this));
        } else if (consentManager.consentInfo.getConsentStatus() == 3) {
            consentManager.finishCallback.onComplete();
            App.logEvent("show_GDPR_OK2");
        } else {
            consentManager.finishCallback.onComplete();
        }
    }
}
