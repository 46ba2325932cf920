package app.mapper;

import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;

import ml.text.TextLineBlock;

/**
 * Maps recognised records to the app's text classes; kind 21 (TextWordBlock's lines) turns a line
 * record into a TextLineBlock.
 */
public final class ItemMapper implements zzu {
    public final int kind;

    public ItemMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object zza(Object obj) {
        return new TextLineBlock((zzvd) obj);
    }
}
