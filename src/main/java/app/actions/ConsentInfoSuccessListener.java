/*
 * Second step of the consent flow: after the consent information update succeeds, it loads the
 * form if one is available, else finishes.
 */
package app.actions;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentInfoSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ConsentManager manager;

    public ConsentInfoSuccessListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentManager consentManager = this.manager;
        // If no form is available, nothing can be shown, so the finish callback runs right away.
        if (consentManager.consentInfo.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(consentManager.activity, new ConsentFormLoadSuccessListener(consentManager), new ConsentFormLoadFailureListener(consentManager));
        } else {
            consentManager.finishCallback.onComplete();
        }
    }
}
