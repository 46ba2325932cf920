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
        // Variants 0 to 4 map one to one. Every other value, including negatives, triggers replace
        // all.
        switch (variant) {
            case 0: return FindReplaceBar.openFindTab(bar);
            case 1: return FindReplaceBar.openReplaceMode(bar);
            case 2: return FindReplaceBar.invokePrevious(bar);
            case 3: return FindReplaceBar.invokeNext(bar);
            case 4: return FindReplaceBar.invokeReplace(bar);
            default: return FindReplaceBar.invokeReplaceAll(bar);
        }
    }
}
