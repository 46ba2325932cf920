/*
 * Click listener that holds a callback and passes it, with the clicked view, to a helper chosen by
 * kind. Kind 0 uses SlidesQuickBar.invokeClick, kind 1 uses SlidesRibbon.runChipAction, and any
 * other kind uses runRbButtonAction.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// toolbar click listeners run the captured callback
public final class ToolbarClickListener implements android.view.View.OnClickListener {
    public final Function0 action; public final int kind;
    /**
     * Here kind is the first constructor argument, ahead of the action.
     */
    public ToolbarClickListener(int kind, Function0 action) { this.kind = kind; this.action = action; }
    @Override public final void onClick(android.view.View view) { switch (kind) {
        case 0: SlidesQuickBar.invokeClick(action, view); return;
        case 1: SlidesRibbon.runChipAction(action, view); return;
        default: SlidesRibbon.runRbButtonAction(action, view);
    } }
}
