// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// The record of a whole recognised text: its text and its blocks.

package com.google.android.gms.internal.mlkit_vision_text_common;

import java.util.List;

public final class zzvf {
    private final String text;
    private final List blocks;

    public zzvf(String text, List blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public final String zza() {
        return text;
    }

    public final List zzb() {
        return blocks;
    }
}
