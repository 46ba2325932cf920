// Stand-in for Google Play Billing (com.android.billingclient:billing): the callback of an
// asynchronous billing call, told its failure (zza) or its value (zzb). There is no store here.

package com.google.android.gms.internal.play_billing;

public interface zzcv {
    void zza(Throwable error);

    void zzb(Object value);
}
