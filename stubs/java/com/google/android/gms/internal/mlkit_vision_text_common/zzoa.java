// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Builder of the frame description: its format and byte size; zzd() gives an unchanging copy.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzoa {
    public zzob format = zzob.UNKNOWN_FORMAT;
    public int byteSize;

    public final zzoa zza(zzob format) {
        this.format = format;
        return this;
    }

    public final zzoa zzb(int byteSize) {
        this.byteSize = byteSize;
        return this;
    }

    public final zzoa zzd() {
        return new zzoa().zza(format).zzb(byteSize);
    }
}
