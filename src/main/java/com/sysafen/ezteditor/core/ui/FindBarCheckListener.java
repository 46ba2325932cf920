/*
 * Forwards a checkbox change, with the box and its new state, to the find bar's whole-word or
 * match-case handler.
 */
package com.sysafen.ezteditor.core.ui;

import android.widget.CompoundButton;

// Checked-change listener for the find bar options, picked by variant.
public final class FindBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FindReplaceBar bar;
    public final int variant;

    public FindBarCheckListener(FindReplaceBar bar, int variant) {
        this.bar = bar;
        this.variant = variant;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        // Variant 0 is whole-word, and every other value goes to the match-case handler.
        switch (variant) {
            case 0: FindReplaceBar.onWholeWordChanged(bar, checkBox, checked); break;
            default: FindReplaceBar.onMatchCaseChanged(bar, checkBox, checked); break;
        }
    }
}
