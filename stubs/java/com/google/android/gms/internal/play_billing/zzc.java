// Stand-in for Google Play Billing (com.android.billingclient:billing): the helper that reads a
// billing result from a result intent and logs billing warnings. There is no store here.

package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class zzc {
    private zzc() {}

    /** The billing result carried by a result intent: its RESPONSE_CODE extra, or 6 (ERROR) when there is none. */
    public static BillingResult zzi(Intent intent, String tag) {
        if (intent == null) {
            Log.w(tag, "Got null intent!");
            return new BillingResult(6);
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.w(tag, "Unexpected null bundle received!");
            return new BillingResult(6);
        }
        Object code = extras.get("RESPONSE_CODE");
        return new BillingResult(code instanceof Integer ? (Integer) code : 6);
    }

    /** Logs a billing warning. */
    public static void zzo(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a billing warning with its cause. */
    public static void zzp(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
