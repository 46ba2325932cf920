/*
 * One listener class serves five click handlers of one AITranslateActivity. The index given at
 * construction selects the handler, and both the activity and the clicked view are passed to it as
 * arguments.
 */
package com.bririzo.tools.ai.activities.translate;

import android.view.View;

public final class TranslateClickListener implements View.OnClickListener {

    public final int index;
    public final AITranslateActivity activity;

    public TranslateClickListener(AITranslateActivity aITranslateActivity, int index) {
        this.index = index;
        this.activity = aITranslateActivity;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 3 map to back, dialog back, share file and header back. Index 4 and every
        // unlisted value open the PDF, so an out-of-range index still runs an action.
        switch (this.index) {
            case 0:
                AITranslateActivity.onBackClick(this.activity, view);
                break;
            case 1:
                AITranslateActivity.onDialogBackClick(this.activity, view);
                break;
            case 2:
                AITranslateActivity.shareFile(this.activity, view);
                break;
            case 3:
                AITranslateActivity.onHeaderBackClick(this.activity, view);
                break;
            default:
                AITranslateActivity.openPdfClick(this.activity, view);
                break;
        }
    }
}
