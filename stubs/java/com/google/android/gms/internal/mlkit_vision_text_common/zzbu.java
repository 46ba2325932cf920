// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// Maps each record of a list through a mapping function into a new list.

package com.google.android.gms.internal.mlkit_vision_text_common;

import java.util.ArrayList;
import java.util.List;

public final class zzbu {
    private zzbu() {
    }

    public static List zza(List list, zzu function) {
        ArrayList out = new ArrayList(list.size());
        for (Object item : list) {
            out.add(function.zza(item));
        }
        return out;
    }
}
