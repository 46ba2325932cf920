/*
 * Routes clicks from ribbon controls to one of four RibbonView handlers, picked by the mode set
 * when the listener is built.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

public final class RibbonClickListener implements View.OnClickListener {
    public final int mode;
    public final RibbonView ribbonView;

    public RibbonClickListener(RibbonView ribbonView, int mode) {
        this.mode = mode;
        this.ribbonView = ribbonView;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 2 step down, step up and pick a tab, and any other value closes the ribbon.
        // The clicked view is passed on in each case.
        switch (this.mode) {
            case 0:
                RibbonView.forwardStepDown(this.ribbonView, view);
                return;
            case 1:
                RibbonView.forwardStepUp(this.ribbonView, view);
                return;
            case 2:
                RibbonView.forwardPickTab(this.ribbonView, view);
                return;
            default:
                RibbonView.forwardCloseRibbon(this.ribbonView, view);
                return;
        }
    }
}
