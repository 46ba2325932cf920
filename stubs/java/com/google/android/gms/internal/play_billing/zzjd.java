// Stand-in for Google Play Billing (com.android.billingclient:billing): the reasons under which
// billing events are reported. There is no store here.

package com.google.android.gms.internal.play_billing;

public enum zzjd {
    BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION,
    BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT,
    LICENSE_TESTER_BILLING_OVERRIDE,
    ERROR_IN_ACTIVITY_RESULT;

    /** The number under which this reason is logged: its place in this list. */
    public int zza() {
        return ordinal();
    }
}
