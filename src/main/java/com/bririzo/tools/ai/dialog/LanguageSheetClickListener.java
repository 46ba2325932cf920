/*
 * Sends clicks to one of two handlers of a SetLanguageBottomSheet, passing the sheet and the
 * clicked view; the index given at construction picks the handler.
 */
package com.bririzo.tools.ai.dialog;

import android.view.View;

public final class LanguageSheetClickListener implements View.OnClickListener {

    public final int index;
    public final SetLanguageBottomSheet sheet;

    public LanguageSheetClickListener(SetLanguageBottomSheet activity, int index) {
        this.index = index;
        this.sheet = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 runs the translate action; every other index clears the search.
        switch (this.index) {
            case 0:
                SetLanguageBottomSheet.onTranslateClick(this.sheet, view);
                break;
            default:
                SetLanguageBottomSheet.onClearSearchClick(this.sheet, view);
                break;
        }
    }
}
