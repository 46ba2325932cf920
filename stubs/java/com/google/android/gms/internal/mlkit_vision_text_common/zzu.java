// Stand-in for ML Kit text recognition's internal mapping function (com.google.mlkit:text-recognition):
// turns one internal record into the app-facing object it stands for.

package com.google.android.gms.internal.mlkit_vision_text_common;

public interface zzu {
    Object zza(Object obj);
}
