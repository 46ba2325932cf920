/*
 * Function0 bound to one summary sheet and one output. When invoked, it opens, shares or saves
 * that output according to kind and returns the handler's result.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function0;

public final class DocumentSummaryOutputThunk implements Function0 {
    public final int kind;
    public final DocumentSummaryBottomSheet sheet;
    public final SmartActionOutput output;

    public DocumentSummaryOutputThunk(DocumentSummaryBottomSheet sheet, SmartActionOutput output, int kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.output = output;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1 falls back to onSaveClicked rather than failing.
        switch (kind) {
            case 0:
                return DocumentSummaryBottomSheet.onOpenClicked(this.sheet, this.output);
            case 1:
                return DocumentSummaryBottomSheet.onShareClicked(this.sheet, this.output);
            default:
                return DocumentSummaryBottomSheet.onSaveClicked(this.sheet, this.output);
        }
    }
}
