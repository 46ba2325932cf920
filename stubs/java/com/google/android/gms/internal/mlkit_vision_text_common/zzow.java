// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Builder of a recognition log request: the recognizer type and the run details.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzow {
    public zzot type = zzot.TYPE_UNKNOWN;
    public zzrz details;

    public final zzow zze(zzot type) {
        this.type = type;
        return this;
    }

    public final zzow zzh(zzrz details) {
        this.details = details;
        return this;
    }
}
