/*
 * Lets one listener class serve eight buttons across the find bar and several dialogs. Each click
 * passes the stored action and the clicked view to a static handler chosen by variant.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

// Click listener that hands the captured action to one of several button handlers, picked by variant.
public final class FindBarClickDispatcher implements View.OnClickListener {
    public final int variant;
    /**
     * Passed to the handler unrun, together with the clicked view.
     */
    public final Function0 action;

    public FindBarClickDispatcher(int variant, Function0 action) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Variant 7 and any other unlisted value fall to the watch handler.
        switch (variant) {
            case 0: FindReplaceBar.onCompactButtonClick(action, view); break;
            case 1: FindReplaceBar.onTabButtonClick(action, view); break;
            case 2: OfficeDialogStyleKt.secondaryButtonClick(action, view); break;
            case 3: OfficeDialogStyleKt.primaryButtonClick(action, view); break;
            case 4: ProducedFilePrompt.discardClick(action, view); break;
            case 5: ProducedFilePrompt.keepClick(action, view); break;
            case 6: RewardedUnlock.onLaterClicked(action, view); break;
            default: RewardedUnlock.onWatchClicked(action, view); break;
        }
    }
}
