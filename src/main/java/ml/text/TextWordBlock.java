/*
 * Text word holding SharedStatement values plus child items, taken either from a zzuz result or
 * from explicit arguments.
 */
package ml.text;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz;

import database.SharedStatement;

import app.mapper.ItemMapper;

import java.util.List;

public final class TextWordBlock extends SharedStatement {
    public final List items;

    public TextWordBlock(zzuz zzuz) {
        super(zzuz.zzc(), zzuz.zza(), zzuz.zzd(), zzuz.zzb());
        // Child items come from zzuz.zze() mapped by ItemMapper(21).
        this.items = zzbu.zza(zzuz.zze(), new ItemMapper(21));
    }

    public TextWordBlock(String str, Rect rect, List list, String str2, List list2) {
        super(str, rect, list, str2);
        // Stores the caller's list reference as is, so later changes to that list show through
        // items.
        this.items = list2;
    }
}
