/*
 * Wraps one of two BatchFormatConvertFragment calls as a no-argument Kotlin function and returns
 * whatever that call returns.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class BatchFormatConvertAction implements Function0 {
    /**
     * Its type depends on kind: a List of results to share for kind 0, and a Function0 to run for
     * any other kind. A mismatch throws ClassCastException only when invoke runs.
     */
    public final Object arg;
    public final BatchFormatConvertFragment fragment;
    // Selects which fragment call this instance forwards to.
    public final int kind;

    public BatchFormatConvertAction(BatchFormatConvertFragment fragment, Object arg, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BatchFormatConvertFragment.shareConvertedFiles(this.fragment, (List) this.arg);
            default:
                return BatchFormatConvertFragment.runAction(this.fragment, (Function0) this.arg);
        }
    }
}
