/*
 * For kind 0, invoke builds a fresh Android ID provider from the stored Context on every call and
 * returns that provider's value. For any other kind, it returns the result of retrying the stored
 * sheet's summary.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextValueSupplier implements Function0 {
    public final int kind;
    public final Object receiver;

    public ContextValueSupplier(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (kind) {
            case 0:
                result = AiOfficeSecretBuilder.androidIdProvider((Context) this.receiver).invoke();
                break;
            default:
                result = DocumentSummaryBottomSheet.retrySummary((DocumentSummaryBottomSheet) this.receiver);
                break;
        }
        return result;
    }
}
