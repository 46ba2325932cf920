/*
 * One click listener class serves the convert screen's buttons. Each instance holds the fragment
 * and a kind fixed at construction. Every click calls the one static ConvertFragment handler that
 * kind names, passing the fragment and the clicked view. A new button needs an unused number,
 * since reusing one sends clicks to the existing handler.
 */
package com.sysafen.ezteditor.feature.convert;

import android.view.View;

public final class ConvertClickListener implements View.OnClickListener {
    public ConvertClickListener(ConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 through 22 map one to one to handlers. The instance holds no other state, so it
        // can serve any number of clicks.
        switch (kind) {
        case 0: ConvertFragment.onCloseClicked(fragment, view); break;
        case 1: ConvertFragment.onStartRetried(fragment, view); break;
        case 2: ConvertFragment.onStartClicked(fragment, view); break;
        case 3: ConvertFragment.onCancelClicked(fragment, view); break;
        case 4: ConvertFragment.onShareClicked(fragment, view); break;
        case 5: ConvertFragment.onSaveClicked(fragment, view); break;
        case 6: ConvertFragment.onOpenResultClicked(fragment, view); break;
        case 7: ConvertFragment.onRemoveClicked(fragment, view); break;
        case 8: ConvertFragment.onBackClicked(fragment, view); break;
        case 9: ConvertFragment.onCloseButtonClicked(fragment, view); break;
        case 10: ConvertFragment.onReflowModeClicked(fragment, view); break;
        case 11: ConvertFragment.onFixedLayoutClicked(fragment, view); break;
        case 12: ConvertFragment.onDocxSelected(fragment, view); break;
        case 13: ConvertFragment.onHwpxSelected(fragment, view); break;
        case 14: ConvertFragment.onOdtSelected(fragment, view); break;
        case 15: ConvertFragment.onXlsxSelected(fragment, view); break;
        case 16: ConvertFragment.onCsvSelected(fragment, view); break;
        case 17: ConvertFragment.onPptxSelected(fragment, view); break;
        case 18: ConvertFragment.onSearchablePdfSelected(fragment, view); break;
        case 19: ConvertFragment.onEditableSlideSelected(fragment, view); break;
        case 20: ConvertFragment.onPageImageSelected(fragment, view); break;
        case 21: ConvertFragment.onRetryAnalysisClicked(fragment, view); break;
        case 22: ConvertFragment.onSelectAllClicked(fragment, view); break;
        // Any kind outside 0 to 22, such as 23 or -1, falls through to the secondary action, so a
        // wrong number raises no error and runs this handler.
        default: ConvertFragment.onSecondaryActionClicked(fragment, view); break;
        }
    }

    public final int kind;
    public final ConvertFragment fragment;
}
