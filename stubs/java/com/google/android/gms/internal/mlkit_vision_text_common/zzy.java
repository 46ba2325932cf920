// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// String checks.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzy {
    private zzy() {
    }

    /** True for a null or empty string. */
    public static boolean zzb(String value) {
        return value == null || value.isEmpty();
    }
}
