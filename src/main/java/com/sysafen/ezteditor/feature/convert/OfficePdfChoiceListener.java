package com.sysafen.ezteditor.feature.convert;

import android.content.DialogInterface;

public final class OfficePdfChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * Argument order picks the kind: state first gives kind 1, which goes to the sheet chooser
     * handler.
     */
    public OfficePdfChoiceListener(OfficePdfState state, OfficeToPdfFragment fragment) {
        kind = 1;
        this.state = state;
        this.fragment = fragment;
    }

    /**
     * Fragment first gives kind 0, the slide handler; both orders take the same types.
     */
    public OfficePdfChoiceListener(OfficeToPdfFragment fragment, OfficePdfState state) {
        kind = 0;
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface d, int w, boolean c) {
        switch (kind) {
        case 0: {
            OfficeToPdfFragment fragment = this.fragment;
            OfficeToPdfFragment.onSlideChoiceChanged(state, fragment, d, w, c); return;
        }
        default: OfficeToPdfFragment.onSheetChoiceChanged(state, fragment, d, w, c); return;
        }
    }

    public final int kind;
    public final OfficePdfState state;
    public final OfficeToPdfFragment fragment;
}
