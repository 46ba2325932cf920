/*
 * Binds a SheetsFragment and an index into a no-argument Kotlin function. Kind 0 calls
 * forwardWireTabsCallback and any other kind calls runTabs58, both with that index.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetsIndexSupplier implements Function0 {
    /**
     * Copied into a final field when the function is built, so every invocation uses the index as
     * it was at creation time.
     */
    public final int index;
    // Selects which fragment call this instance forwards to.
    public final int kind;
    public final SheetsFragment fragment;

    public SheetsIndexSupplier(SheetsFragment fragment, int index, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SheetsFragment.forwardWireTabsCallback(this.fragment, this.index);
            default:
                return SheetsFragment.runTabs58(this.fragment, this.index);
        }
    }
}
