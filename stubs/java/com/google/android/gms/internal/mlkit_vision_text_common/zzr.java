// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// One piece of recognised text as the recogniser reports it: its rotated box, text and language.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzr {
    public final zzf zzb;
    public final String zzd;
    public final String zzf;

    public zzr(zzf box, String text, String language) {
        this.zzb = box;
        this.zzd = text;
        this.zzf = language;
    }
}
