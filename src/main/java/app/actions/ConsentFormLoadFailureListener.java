/*
 * Ends the consent flow when the consent form fails to load by calling the manager's finish
 * callback. The error is not inspected.
 */
package app.actions;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final ConsentManager manager;

    public ConsentFormLoadFailureListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        this.manager.finishCallback.onComplete();
    }
}
