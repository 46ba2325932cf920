package com.sysafen.ezteditor.feature.formatconvert;

import kotlin.jvm.functions.Function1;

/**
 * Stateless mapper that marks one BatchItemState as enqueuing.
 */
public final class BatchItemStateMapper implements Function1 {
    @Override
    public final Object invoke(Object state) {
        return BatchFormatConvertViewModel$startInternal$1.markEnqueuing((BatchItemState) state);
    }
}
