package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function0;

/**
 * Callback with no arguments, bound to one summary sheet and one output. kind picks which action
 * runs.
 */
public final class DocumentSummaryOutputThunk implements Function0 {
    public final int kind;
    public final DocumentSummaryBottomSheet receiver;
    public final SmartActionOutput receiver2;

    public DocumentSummaryOutputThunk(DocumentSummaryBottomSheet receiver, SmartActionOutput receiver2, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.receiver2 = receiver2;
    }

    @Override
    public final Object invoke() {
        // Kind 0 opens and kind 1 shares. Any other value saves, so an unexpected kind saves
        // without any error.
        switch (kind) {
            case 0:
                return DocumentSummaryBottomSheet.onOpenClicked(this.receiver, this.receiver2);
            case 1:
                return DocumentSummaryBottomSheet.onShareClicked(this.receiver, this.receiver2);
            default:
                return DocumentSummaryBottomSheet.onSaveClicked(this.receiver, this.receiver2);
        }
    }
}
