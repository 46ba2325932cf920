/*
 * Defers one of six find/replace bar operations as a Kotlin function. Every branch breaks to a
 * shared Unit return, so callers get no result.
 */
package com.sysafen.ezteditor.core.ui;

import kotlin.jvm.functions.Function0;

// Runs one find/replace bar action, picked by variant.
public final class FindBarAction implements Function0 {
    public final FindReplaceBar bar;
    public final int variant;

    public FindBarAction(FindReplaceBar bar, int variant) {
        this.bar = bar;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Any value outside 0 to 4 runs replace-all, so an unexpected variant performs a bulk
        // replacement.
        switch (variant) {
            case 0: FindReplaceBar.openFindTab(bar); break;
            case 1: FindReplaceBar.openReplaceMode(bar); break;
            case 2: FindReplaceBar.invokePrevious(bar); break;
            case 3: FindReplaceBar.invokeNext(bar); break;
            case 4: FindReplaceBar.invokeReplace(bar); break;
            default: FindReplaceBar.invokeReplaceAll(bar); break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
