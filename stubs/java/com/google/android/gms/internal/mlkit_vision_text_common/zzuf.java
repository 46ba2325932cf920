// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Wraps a finished request as a log event.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzuf {
    private zzuf() {
    }

    public static zztr zzf(zzow request) {
        return new zztr(request);
    }
}
