/*
 * Ends the consent flow when the consent information update fails, so the caller is not left
 * waiting. The error is ignored.
 */
package app.actions;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentInfoFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentManager manager;

    public ConsentInfoFailureListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        this.manager.finishCallback.onComplete();
    }
}
