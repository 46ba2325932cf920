// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Supplier of one recognition run's log event (OcrRequestFactory).

package com.google.android.gms.internal.mlkit_vision_text_common;

public interface zzub {
    zztr zza();
}
