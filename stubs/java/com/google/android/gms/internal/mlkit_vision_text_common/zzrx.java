// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Builder of the run details (zzrz).

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzrx {
    public zzoh timing;
    public zzoa frame;
    public zzsa options;

    public final zzrx zzc(zzoa frame) {
        this.frame = frame;
        return this;
    }

    public final zzrx zzd(zzoh timing) {
        this.timing = timing;
        return this;
    }

    public final zzrx zze(zzsa options) {
        this.options = options;
        return this;
    }

    public final zzrz zzf() {
        return new zzrz(timing, frame, options);
    }
}
