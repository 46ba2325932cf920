package com.sysafen.ezteditor.feature.convert;

import android.view.View;

public final class OfficeToPdfClickListener implements View.OnClickListener {
    public OfficeToPdfClickListener(OfficeToPdfFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View p1) {
        // Kinds 0 to 11 map to one handler each; any other value runs onBackClicked, so new
        // buttons need an unused number.
        switch (kind) {
        // Slide and sheet select-all use kinds 0 and 9; the previews use 10 and 11.
        case 0: OfficeToPdfFragment.onSelectAllSlidesClicked(fragment, p1); break;
        case 1: OfficeToPdfFragment.onCancelClicked(fragment, p1); break;
        case 2: OfficeToPdfFragment.onStartClicked(fragment, p1); break;
        case 3: OfficeToPdfFragment.onShareClicked(fragment, p1); break;
        case 4: OfficeToPdfFragment.onSaveClicked(fragment, p1); break;
        case 5: OfficeToPdfFragment.onOpenClicked(fragment, p1); break;
        case 6: OfficeToPdfFragment.onRetryClicked(fragment, p1); break;
        case 7: OfficeToPdfFragment.onDoneClicked(fragment, p1); break;
        case 8: OfficeToPdfFragment.onCloseClicked(fragment, p1); break;
        case 9: OfficeToPdfFragment.onSelectAllSheetsClicked(fragment, p1); break;
        case 10: OfficeToPdfFragment.onSlidePreviewClicked(fragment, p1); break;
        case 11: OfficeToPdfFragment.onSheetPreviewClicked(fragment, p1); break;
        default: OfficeToPdfFragment.onBackClicked(fragment, p1); break;
        }
    }

    public final int kind;
    public final OfficeToPdfFragment fragment;
}
