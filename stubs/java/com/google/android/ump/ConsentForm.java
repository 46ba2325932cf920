// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not served):
// no consent is required here, so every update reports NOT_REQUIRED and no form is ever shown.

package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
