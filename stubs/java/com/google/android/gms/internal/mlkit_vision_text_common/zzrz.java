// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// The run details of one recognition: timing, frame and recognizer options.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzrz {
    public final zzoh timing;
    public final zzoa frame;
    public final zzsa options;

    public zzrz(zzoh timing, zzoa frame, zzsa options) {
        this.timing = timing;
        this.frame = frame;
        this.options = options;
    }
}
