// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// One recognition run's log event: the request it wraps.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zztr {
    public final zzow request;

    public zztr(zzow request) {
        this.request = request;
    }
}
