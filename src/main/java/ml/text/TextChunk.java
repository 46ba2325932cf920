/*
 * Collects mapped child elements together with a language tag. The values are converted from a
 * zzvf result through zzbu.zza and FacadeDispatcher(21), or copied from a zzbk collection.
 */
package ml.text;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvf;

import app.dispatch.FacadeDispatcher;

import java.util.ArrayList;

public final class TextChunk {
    public final ArrayList elements = new ArrayList();
    public final String languageTag;

    public TextChunk(zzvf zzvf) {
        this.languageTag = zzvf.zza();
        this.elements.addAll(zzbu.zza(zzvf.zzb(), new FacadeDispatcher(21)));
    }

    public TextChunk(String str, zzbk zzbk) {
        // The elements list is created empty when the field is declared, so both constructors only
        // append to it.
        this.elements.addAll(zzbk);
        this.languageTag = str;
    }
}
