/*
 * Turns one BatchItemState into an updated copy through one of two reducers. Kind 0 has the view
 * model mark the item's scheduling as failed, and any other kind applies a FormatJobSnapshot.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import com.sysafen.ezteditor.core.engine.FormatJobSnapshot;

import kotlin.jvm.functions.Function1;

public final class BatchStateReducerFunction implements Function1 {
    /**
     * For kind 0, first is the Throwable and second is the BatchFormatConvertViewModel. For any
     * other kind, first is the FormatJobSnapshot and second is the BatchFormatMessages.
     */
    public final Object first;
    public final Object second;
    // Selects which call this instance forwards to.
    public final int kind;

    public BatchStateReducerFunction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object state) {
        switch (this.kind) {
            case 0:
                return ((BatchFormatConvertViewModel) this.second).markScheduleFailed((Throwable) this.first, (BatchItemState) state);
            default:
                return BatchFormatReducer.applySnapshotToItem((FormatJobSnapshot) this.first, (BatchFormatMessages) this.second, (BatchItemState) state);
        }
    }
}
