/*
 * Routes a view click to one of two handlers chosen by kind, passing the clicked view along.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

public final class EditorClickListener implements View.OnClickListener {
    /**
     * The owner is cast to EditorFragment for kind 0 and to QuickBar for any other kind, so a
     * mismatched owner throws ClassCastException only when the click happens.
     */
    public final Object owner;
    // Selects which handler the click is forwarded to.
    public final int kind;

    public EditorClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((EditorFragment) this.owner).toggleViewMode(view);
                return;
            default:
                QuickBar.onFontClick((QuickBar) this.owner, view);
                return;
        }
    }
}
