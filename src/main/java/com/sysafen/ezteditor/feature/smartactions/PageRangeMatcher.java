/*
 * Predicate bound to one AiPageRange. Kind 0 tests an AiTextPage against the range, and any other
 * kind tests a WriterPageChunk. The boolean is returned boxed because Function1 returns Object,
 * and an argument of the wrong type throws ClassCastException.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function1;

public final class PageRangeMatcher implements Function1 {
    public final int kind;
    public final AiPageRange receiver;

    public PageRangeMatcher(AiPageRange receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object value) {
        boolean matches;
        switch (kind) {
            case 0:
                matches = AiTextDocument.isPageInRange(this.receiver, (AiTextPage) value);
                break;
            default:
                matches = WriterPagedText.isChunkInRange(this.receiver, (WriterPageChunk) value);
                break;
        }
        return matches;
    }
}
