/*
 * Binds one FormatConvertResult to a BatchFormatConvertFragment call as a no-argument Kotlin
 * function. Kind 0 shares the result, any other kind opens it, and the call's return value is
 * passed back.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import kotlin.jvm.functions.Function0;

public final class FormatConvertResultAction implements Function0 {
    public final BatchFormatConvertFragment fragment;
    // Selects which fragment call this instance forwards to.
    public final int kind;
    /**
     * Fixed at construction and handed to whichever call kind selects, each time the function is
     * invoked.
     */
    public final FormatConvertResult result;

    public FormatConvertResultAction(BatchFormatConvertFragment fragment, FormatConvertResult result, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BatchFormatConvertFragment.shareResult(this.fragment, this.result);
            default:
                return BatchFormatConvertFragment.openResult(this.fragment, this.result);
        }
    }
}
