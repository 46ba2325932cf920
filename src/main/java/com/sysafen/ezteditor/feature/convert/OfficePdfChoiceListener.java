/*
 * Multi-choice dialog listener for picking slides or sheets. The constructor's argument order sets
 * which handler runs. Each tick passes the state, fragment, dialog, item index and new checked
 * state to that handler.
 */
package com.sysafen.ezteditor.feature.convert;

import android.content.DialogInterface;

public final class OfficePdfChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * Taking state first sets kind 1, which sends ticks to the sheet handler.
     */
    public OfficePdfChoiceListener(OfficePdfState state, OfficeToPdfFragment fragment) {
        kind = 1;
        this.state = state;
        this.fragment = fragment;
    }

    /**
     * Taking the fragment first sets kind 0, the slide handler.
     */
    public OfficePdfChoiceListener(OfficeToPdfFragment fragment, OfficePdfState state) {
        kind = 0;
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index, boolean isChecked) {
        switch (kind) {
        case 0: {
            OfficeToPdfFragment.onSlideChoiceChanged(state, fragment, dialog, index, isChecked); return;
        }
        default: OfficeToPdfFragment.onSheetChoiceChanged(state, fragment, dialog, index, isChecked); return;
        }
    }

    public final int kind;
    public final OfficePdfState state;
    public final OfficeToPdfFragment fragment;
}
