/*
 * Click listener bound to a SlidesTopBar, with kind picking the handler. Kinds 0 to 7 go to back,
 * undo, redo, save, share, mode toggle, search and smart, and any other kind goes to the menu
 * handler.
 */
package com.sysafen.ezteditor.feature.slides;

// top-bar buttons route their clicks to the top bar's handlers
public final class TopBarClickListener implements android.view.View.OnClickListener {
    public final SlidesTopBar topBar; public final int kind;
    public TopBarClickListener(SlidesTopBar topBar, int kind) { this.kind = kind; this.topBar = topBar; }
    /**
     * Each handler receives the top bar and the clicked view. Nothing is returned or stored here.
     */
    @Override public final void onClick(android.view.View view) { switch (kind) {
        case 0: SlidesTopBar.handleBackClick(topBar, view); return;
        case 1: SlidesTopBar.handleUndoClick(topBar, view); return;
        case 2: SlidesTopBar.handleRedoClick(topBar, view); return;
        case 3: SlidesTopBar.handleSaveClick(topBar, view); return;
        case 4: SlidesTopBar.handleShareClick(topBar, view); return;
        case 5: SlidesTopBar.handleModeToggleClick(topBar, view); return;
        case 6: SlidesTopBar.handleSearchClick(topBar, view); return;
        case 7: SlidesTopBar.handleSmartClick(topBar, view); return;
        default: SlidesTopBar.handleMenuClick(topBar, view);
    } }
}
