package com.sysafen.ezteditor.feature.convert;

import android.view.View;

/**
 * One instance per button, with kind choosing the ConvertFragment handler.
 */
public final class ConvertClickListener implements View.OnClickListener {
    public ConvertClickListener(ConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View p1) {
        // Kinds 0 to 22 each map to one handler; 23 and any other value fall to the secondary
        // action, so a new button needs its own unused number.
        switch (kind) {
        case 0: ConvertFragment.onCloseClicked(fragment, p1); break;
        case 1: ConvertFragment.onStartRetried(fragment, p1); break;
        case 2: ConvertFragment.onStartClicked(fragment, p1); break;
        case 3: ConvertFragment.onCancelClicked(fragment, p1); break;
        case 4: ConvertFragment.onShareClicked(fragment, p1); break;
        case 5: ConvertFragment.onSaveClicked(fragment, p1); break;
        case 6: ConvertFragment.onOpenResultClicked(fragment, p1); break;
        case 7: ConvertFragment.onRemoveClicked(fragment, p1); break;
        case 8: ConvertFragment.onBackClicked(fragment, p1); break;
        case 9: ConvertFragment.onCloseButtonClicked(fragment, p1); break;
        case 10: ConvertFragment.onReflowModeClicked(fragment, p1); break;
        case 11: ConvertFragment.onFixedLayoutClicked(fragment, p1); break;
        // Kinds 12 to 18 choose the output format; 19 and 20 choose the slide mode.
        case 12: ConvertFragment.onDocxSelected(fragment, p1); break;
        case 13: ConvertFragment.onHwpxSelected(fragment, p1); break;
        case 14: ConvertFragment.onOdtSelected(fragment, p1); break;
        case 15: ConvertFragment.onXlsxSelected(fragment, p1); break;
        case 16: ConvertFragment.onCsvSelected(fragment, p1); break;
        case 17: ConvertFragment.onPptxSelected(fragment, p1); break;
        case 18: ConvertFragment.onSearchablePdfSelected(fragment, p1); break;
        case 19: ConvertFragment.onEditableSlideSelected(fragment, p1); break;
        case 20: ConvertFragment.onPageImageSelected(fragment, p1); break;
        case 21: ConvertFragment.onRetryAnalysisClicked(fragment, p1); break;
        case 22: ConvertFragment.onSelectAllClicked(fragment, p1); break;
        default: ConvertFragment.onSecondaryActionClicked(fragment, p1); break;
        }
    }

    public final int kind;
    public final ConvertFragment fragment;
}
