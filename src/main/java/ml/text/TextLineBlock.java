/*
 * Text line holding SharedStatement values plus child items, taken either from a zzvd result or
 * from explicit arguments.
 */
package ml.text;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;

import database.SharedStatement;

import app.dalmedor.DalmeDor;

import java.util.List;

public final class TextLineBlock extends SharedStatement {
    public final List items;

    public TextLineBlock(zzvd zzvd) {
        super(zzvd.zze(), zzvd.zzc(), zzvd.zzf(), zzvd.zzd());
        // Child items are mapped from zzg() through zzbu.zza with DalmeDor(21). Unlike TextBlock,
        // there is no null substitution first.
        this.items = zzbu.zza(zzvd.zzg(), new DalmeDor(21));
    }

    public TextLineBlock(String str, Rect rect, List list, String str2, List list2) {
        super(str, rect, list, str2);
        this.items = list2;
    }
}
