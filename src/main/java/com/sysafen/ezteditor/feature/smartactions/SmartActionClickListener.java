package com.sysafen.ezteditor.feature.smartactions;

import android.view.View;

/**
 * Click listener for one action definition. Despite the field names, function1 holds the sheet and
 * function2 holds the definition.
 */
public final class SmartActionClickListener implements View.OnClickListener {
    public final int kind;
    public final SmartActionsBottomSheet function1;
    public final SmartActionDefinition function2;

    public SmartActionClickListener(SmartActionsBottomSheet function1, SmartActionDefinition function2, int kind) {
        this.kind = kind;
        this.function1 = function1;
        this.function2 = function2;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls onActionClicked and kind 1 the primary handler; any other value calls the
        // secondary handler.
        switch (kind) {
            case 0:
                SmartActionsBottomSheet.onActionClicked(this.function1, this.function2, view);
                break;
            case 1:
                SmartActionsBottomSheet.onActionPrimaryClicked(this.function1, this.function2, view);
                break;
            default:
                SmartActionsBottomSheet.onActionSecondaryClicked(this.function1, this.function2, view);
                break;
        }
    }
}
