/*
 * Click listener holding a zero-argument action. The kind decides whether the click goes through
 * the fragment's more-button handler with the view, or runs the action directly.
 */
package com.sysafen.ezteditor.feature.convert;

import android.view.View;

public final class OfficeToPdfActionListener implements View.OnClickListener {
    public OfficeToPdfActionListener(int kind, kotlin.jvm.functions.Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0: OfficeToPdfFragment.onMoreButtonClicked(action, view); break;
        // Any kind other than 0 ignores the view and discards the action's result.
        default: action.invoke(); break;
        }
    }

    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
}
