// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Builder of the recognizer options: the script; zzc() gives an unchanging copy.

package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzsa {
    public String script;

    public final zzsa zza(String script) {
        this.script = script;
        return this;
    }

    public final zzsa zzc() {
        return new zzsa().zza(script);
    }
}
