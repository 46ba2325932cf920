package com.sysafen.ezteditor.feature.smartactions;

import app.sheet.DismissListener;
import app.sheet.DismissReason;

/**
 * Dismiss listener of a sheet that holds no state of its own, chosen by kind. Kind 26: the rich
 * text dock's font pack sheet, whose installs and removals already reached the dock through its
 * task while it was open, so its closing needs no further work.
 */
public final class SmartActionsCallback implements DismissListener {
    public final int kind;

    public SmartActionsCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismissed(DismissReason reason) {
    }
}
