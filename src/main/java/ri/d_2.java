package ri;

import com.google.android.gms.internal.mlkit_vision_text_common.zzv;

/** Holds the one shared ML Kit text helper (a) that the app's text mapping reads. */
public final class d_2 {
    public static final zzv a = new zzv();

    private d_2() {
    }
}
