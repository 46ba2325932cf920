/*
 * One click-listener class is shared by rows of the summary sheet and the smart-actions sheet.
 * kind picks which static row handler runs. Each handler receives the same stored Function0 plus
 * the clicked view.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 function;

    /**
     * kind 0 routes to the summary sheet's action row. Kinds 1 to 6 route to the smart-actions
     * rows in switch order. Any other value, not only 7, reaches the proofread row.
     */
    public BottomSheetClickListener(int kind, Function0 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DocumentSummaryBottomSheet.onActionRowClicked(this.function, view);
                break;
            case 1:
                SmartActionsBottomSheet.onSummaryRowClicked(this.function, view);
                break;
            case 2:
                SmartActionsBottomSheet.onReadAloudRowClicked(this.function, view);
                break;
            case 3:
                SmartActionsBottomSheet.onFillFormRowClicked(this.function, view);
                break;
            case 4:
                SmartActionsBottomSheet.onTranslateRowClicked(this.function, view);
                break;
            case 5:
                SmartActionsBottomSheet.onCompatibilityRowClicked(this.function, view);
                break;
            case 6:
                SmartActionsBottomSheet.onOutlineRowClicked(this.function, view);
                break;
            default:
                SmartActionsBottomSheet.onProofreadRowClicked(this.function, view);
                break;
        }
    }
}
