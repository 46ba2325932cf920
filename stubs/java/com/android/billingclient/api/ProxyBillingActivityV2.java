// Stand-in for Google Play Billing (com.android.billingclient:billing): the API types the app's own billing
// code is written against. There is no store here, so nothing is ever purchased.

package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

/** The store's purchase screen host; with no store it is never started. */
public class ProxyBillingActivityV2 extends Activity {
    /** Receives the billing response code of the alternative-billing dialog, when the caller set one. */
    public ResultReceiver e;
    /** Receives the billing response code of the external offer flow, when the caller set one. */
    public ResultReceiver g;
}
