/*
 * Zero-argument callback that saves or shares the convert result through the fragment, chosen by
 * kind, and returns whatever that handler returns.
 */
package com.sysafen.ezteditor.feature.convert;

public final class ConvertSupplier implements kotlin.jvm.functions.Function0 {
    public ConvertSupplier(ConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 0: return ConvertFragment.saveResultWithName(fragment);
        // Every kind other than 0 shares.
        default: return ConvertFragment.shareResult(fragment);
        }
    }

    public final int kind;
    public final ConvertFragment fragment;
}
