/*
 * Packs four one-argument functions used for batch scheduling and for filtering ConversionTarget
 * choices. The captured field holds a different type for each kind and is cast only at invoke
 * time.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import com.sysafen.ezteditor.core.common.DocKind;
import com.sysafen.ezteditor.core.engine.ConversionTarget;
import com.sysafen.ezteditor.core.engine.FormatJobHandle;
import com.sysafen.ezteditor.core.engine.HeadlessFormatConverter;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BatchTargetFilterFunction implements Function1 {
    public final Object captured;
    // Selects which call this instance forwards to.
    public final int kind;

    public BatchTargetFilterFunction(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // Kind 0 marks an item QUEUED with the captured FormatJobHandle's id as its job
                // id, and it keeps the item's result and error message.
                BatchItemState item = (BatchItemState) value;
                return item.copy(item.getIndex(), item.getSourceName(), BatchItemPhase.QUEUED,
                        ((FormatJobHandle) this.captured).getId(), 12, item.getResult(), item.getErrorMessage());
            case 1:
                // Kind 1 keeps a target only if every captured source name is compatible with it.
                // An empty list yields true, and the first incompatible name returns false at
                // once.
                for (Object sourceName : (List) this.captured) {
                    if (!FormatTargetPolicy.INSTANCE.isCompatible((String) sourceName, (ConversionTarget) value)) {
                        return false;
                    }
                }
                return true;
            case 2:
                // Kind 2 rejects the target whose extension equals the captured value. For
                // example, with "pdf" captured, a pdf target gives false and every other target
                // gives true.
                return !((ConversionTarget) value).getExtension().equals(this.captured);
            default:
                // Any other kind asks HeadlessFormatConverter whether the captured DocKind
                // supports conversion to this target.
                return HeadlessFormatConverter.INSTANCE.supports((DocKind) this.captured, (ConversionTarget) value);
        }
    }
}
