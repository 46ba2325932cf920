package ml.text;

import com.google.android.gms.internal.mlkit_vision_text_common.zzv;

/** Holds the one shared ML Kit text helper (INSTANCE) that the app's text mapping reads. */
public final class SharedTextHelper {
    public static final zzv INSTANCE = new zzv();

    private SharedTextHelper() {
    }
}
