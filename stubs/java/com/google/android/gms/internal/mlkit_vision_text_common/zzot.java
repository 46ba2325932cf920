// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Which recognizer ran: the thick (high accuracy) or the thin model.

package com.google.android.gms.internal.mlkit_vision_text_common;

public enum zzot {
    TYPE_UNKNOWN,
    TYPE_THIN,
    TYPE_THICK
}
