/*
 * Click listener for the Office-to-PDF screen's buttons. The kind fixed at construction names one
 * static fragment handler, and each click passes the fragment and the clicked view to it.
 */
package com.sysafen.ezteditor.feature.convert;

import android.view.View;

public final class OfficeToPdfClickListener implements View.OnClickListener {
    public OfficeToPdfClickListener(OfficeToPdfFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 through 11 each have their own handler. A new button needs an unused number,
        // since a repeated one reaches the existing handler.
        switch (kind) {
        case 0: OfficeToPdfFragment.onSelectAllSlidesClicked(fragment, view); break;
        case 1: OfficeToPdfFragment.onCancelClicked(fragment, view); break;
        case 2: OfficeToPdfFragment.onStartClicked(fragment, view); break;
        case 3: OfficeToPdfFragment.onShareClicked(fragment, view); break;
        case 4: OfficeToPdfFragment.onSaveClicked(fragment, view); break;
        case 5: OfficeToPdfFragment.onOpenClicked(fragment, view); break;
        case 6: OfficeToPdfFragment.onRetryClicked(fragment, view); break;
        case 7: OfficeToPdfFragment.onDoneClicked(fragment, view); break;
        case 8: OfficeToPdfFragment.onCloseClicked(fragment, view); break;
        case 9: OfficeToPdfFragment.onSelectAllSheetsClicked(fragment, view); break;
        case 10: OfficeToPdfFragment.onSlidePreviewClicked(fragment, view); break;
        case 11: OfficeToPdfFragment.onSheetPreviewClicked(fragment, view); break;
        // Any kind outside 0 to 11, such as 12 or -1, lands on the back handler, so a wrong number
        // raises no error.
        default: OfficeToPdfFragment.onBackClicked(fragment, view); break;
        }
    }

    public final int kind;
    public final OfficeToPdfFragment fragment;
}
