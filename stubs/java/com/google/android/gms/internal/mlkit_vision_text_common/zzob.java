// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Image format of the recognised frame.

package com.google.android.gms.internal.mlkit_vision_text_common;

public enum zzob {
    UNKNOWN_FORMAT,
    NV16,
    NV21,
    YV12,
    YUV_420_888,
    BITMAP
}
