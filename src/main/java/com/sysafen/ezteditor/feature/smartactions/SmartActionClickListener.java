/*
 * Binds one smart-actions sheet and one definition to a view. A click calls the sheet's general
 * (0), primary (1) or secondary handler, and any kind other than 0 or 1 takes the secondary path.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.view.View;

/**
 * Click listener for one action definition.
 */
public final class SmartActionClickListener implements View.OnClickListener {
    public final int kind;
    public final SmartActionsBottomSheet sheet;
    public final SmartActionDefinition definition;

    /**
     * The same sheet and definition can back several listeners that differ only in kind.
     */
    public SmartActionClickListener(SmartActionsBottomSheet sheet, SmartActionDefinition definition, int kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.definition = definition;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SmartActionsBottomSheet.onActionClicked(this.sheet, this.definition, view);
                break;
            case 1:
                SmartActionsBottomSheet.onActionPrimaryClicked(this.sheet, this.definition, view);
                break;
            default:
                SmartActionsBottomSheet.onActionSecondaryClicked(this.sheet, this.definition, view);
                break;
        }
    }
}
