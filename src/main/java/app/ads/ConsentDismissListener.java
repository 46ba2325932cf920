/*
 * Listens for the consent form's dismissal; it dereferences the held ValueListener and ignores the
 * FormError.
 */
package app.ads;

import app.callback.ValueListener;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ValueListener owner;

    public ConsentDismissListener(ValueListener callback2) {
        this.owner = callback2;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        // getClass throws NullPointerException if owner is null.
        this.owner.getClass();
    }
}
