/*
 * Adapts three BatchFormatConvertFragment operations on one FormatConvertResult into a
 * one-argument Kotlin function. Kind 0 removes the result, kind 1 cancels it, and any other kind
 * saves it.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import kotlin.jvm.functions.Function1;

public final class BatchFormatResultAction implements Function1 {
    public final BatchFormatConvertFragment fragment;
    // Selects which fragment call this instance forwards to.
    public final int kind;

    public BatchFormatResultAction(BatchFormatConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object result) {
        // The argument is cast to FormatConvertResult before dispatch, so invoking with any other
        // type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return BatchFormatConvertFragment.removeResult(this.fragment, (FormatConvertResult) result);
            case 1:
                return BatchFormatConvertFragment.cancelResult(this.fragment, (FormatConvertResult) result);
            default:
                return BatchFormatConvertFragment.saveResult(this.fragment, (FormatConvertResult) result);
        }
    }
}
