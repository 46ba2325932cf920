// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// How the recognizer was run, as recorded with its timing.

package com.google.android.gms.internal.mlkit_vision_text_common;

public enum zzou {
    UNKNOWN,
    SYNCHRONOUS,
    ASYNCHRONOUS
}
