/*
 * Runs one of two static AITranslateActivity actions on a view click; the index fixed at
 * construction picks which one, and no activity instance is held.
 */
package com.bririzo.tools.ai.activities.translate;

import android.view.View;

public final class StaticClickListener implements View.OnClickListener {

    public final int index;

    public StaticClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 cancels the translate task; every other value disables the clicked view, not
        // only 1.
        switch (this.index) {
            case 0:
                AITranslateActivity.cancelTranslateTask(view);
                break;
            default:
                AITranslateActivity.disableView(view);
                break;
        }
    }
}
