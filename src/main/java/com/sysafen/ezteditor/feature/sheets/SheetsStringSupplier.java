/*
 * Binds a SheetsFragment and a string into a no-argument Kotlin function. It calls one of seven
 * static SheetsFragment handlers chosen by kind, passing the string and returning the handler's
 * result.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetsStringSupplier implements Function0 {
    public final SheetsFragment fragment;
    // Selects which fragment call this instance forwards to.
    public final int kind;
    /**
     * Captured at construction and passed as the second argument to whichever handler kind
     * selects, the same value on every invocation.
     */
    public final String text;

    public SheetsStringSupplier(SheetsFragment fragment, int kind, String text) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 5 each pick one named handler. Any other kind, negative ones included, goes
        // to overflowMenuNestedItemStep, so a new handler needs its own case before the default.
        switch (this.kind) {
            case 0:
                return SheetsFragment.runOverflowMenu65(this.fragment, this.text);
            case 1:
                return SheetsFragment.overflowMenuItemStep(this.fragment, this.text);
            case 2:
                return SheetsFragment.runOverflowMenu77(this.fragment, this.text);
            case 3:
                return SheetsFragment.runPickTab98(this.fragment, this.text);
            case 4:
                return SheetsFragment.onOverflowItem(this.fragment, this.text);
            case 5:
                return SheetsFragment.overflowMenuItemStep76(this.fragment, this.text);
            default:
                return SheetsFragment.overflowMenuNestedItemStep(this.fragment, this.text);
        }
    }
}
