/*
 * Click listener shared by the sheet tab strip and the fragment. Kind 0 casts target to
 * SheetTabsView and forwards the click there; any other kind casts it to SheetsFragment.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.view.View;

public final class SheetTabsClickHandler implements View.OnClickListener {
    // 0: target is a SheetTabsView, otherwise a SheetsFragment.
    public final int kind;
    /**
     * Held as Object, so a target that does not match kind throws ClassCastException on click.
     */
    public final Object target;

    public SheetTabsClickHandler(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override public final void onClick(View v) {
        if (kind == 0) {
            SheetTabsView tabs = (SheetTabsView) target;
            SheetTabsView.onTabsClick(tabs, v);
        } else {
            SheetsFragment fragment = (SheetsFragment) target;
            SheetsFragment.forwardViewCreatedClick(fragment, v);
        }
    }
}
