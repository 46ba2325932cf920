/*
 * Handles clicks on the editor top bar by sending each one, together with the bar and the clicked
 * view, to one EditorTopBar static picked by the mode fixed at construction.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

public final class TopBarClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Passed with the clicked view to every handler; the listener holds no other state.
     */
    public final EditorTopBar topBar;

    public TopBarClickListener(EditorTopBar editorTopBar, int mode) {
        this.mode = mode;
        this.topBar = editorTopBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Modes 0 to 7 are back, undo, redo, save, share, mode toggle, search and smart; 8 and any
        // other value open the menu.
        switch (this.mode) {
            case 0:
                EditorTopBar.handleBackClick(this.topBar, view);
                return;
            case 1:
                EditorTopBar.handleUndoClick(this.topBar, view);
                return;
            case 2:
                EditorTopBar.handleRedoClick(this.topBar, view);
                return;
            case 3:
                EditorTopBar.handleSaveClick(this.topBar, view);
                return;
            case 4:
                EditorTopBar.handleShareClick(this.topBar, view);
                return;
            case 5:
                EditorTopBar.handleModeToggleClick(this.topBar, view);
                return;
            case 6:
                EditorTopBar.handleSearchClick(this.topBar, view);
                return;
            case 7:
                EditorTopBar.handleSmartClick(this.topBar, view);
                return;
            default:
                EditorTopBar.handleMenuClick(this.topBar, view);
                return;
        }
    }
}
