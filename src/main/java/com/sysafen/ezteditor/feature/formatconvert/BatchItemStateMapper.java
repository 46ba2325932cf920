/*
 * Moves a BatchItemState to ENQUEUING by copying it with its index, name, job id and result kept.
 * It passes null where the QUEUED copy in BatchTargetFilterFunction passes the item's error
 * message.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import kotlin.jvm.functions.Function1;

public final class BatchItemStateMapper implements Function1 {
    @Override
    public final Object invoke(Object state) {
        BatchItemState item = (BatchItemState) state;
        return item.copy(item.getIndex(), item.getSourceName(), BatchItemPhase.ENQUEUING, item.getJobId(), 4, item.getResult(), null);
    }
}
