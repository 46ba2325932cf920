package billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzjd;

/**
 * Reports the billing client's events: which call (its number), why (the reason) and the result.
 * The events go to the log under "BillingClient"; the last one is kept for the caller to read.
 */
public final class BillingReporter {
    public int lastCall = -1;
    public zzjd lastReason;
    public BillingResult lastResult;

    public void reportEvent(int call, zzjd reason, BillingResult result) {
        lastCall = call;
        lastReason = reason;
        lastResult = result;
        Log.d("BillingClient", "call " + call + ": " + reason + " (" + result.getResponseCode() + ") "
                + result.getDebugMessage());
    }
}
