/*
 * Text block whose SharedStatement values come either from a zzvb result or from explicit string,
 * Rect, list and string arguments, plus a list of mapped child items.
 */
package ml.text;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb;

import database.SharedStatement;

import material.shape.CompositeHandler;

import java.util.ArrayList;
import java.util.List;

public final class TextBlock extends SharedStatement {
    public List items;

    public TextBlock(zzvb zzvb) {
        super(zzvb.zze(), zzvb.zzc(), zzvb.zzf(), zzvb.zzd());
        zzvb.zzb();
        zzvb.zza();
        List zzg = zzvb.zzg();
        // A null list from zzg() becomes an empty ArrayList before mapping, so items is never null
        // on this path. The second constructor never assigns items, so it stays null there.
        this.items = zzbu.zza(zzg == null ? new ArrayList() : zzg, new CompositeHandler(21, (byte) 0));
    }

    public TextBlock(String str, Rect rect, List list, String str2) {
        super(str, rect, list, str2);
    }
}
