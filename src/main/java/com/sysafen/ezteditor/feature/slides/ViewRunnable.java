/*
 * Runnable for view work run later. Kind 0 calls PresentationView.hideBarNow, and any other kind
 * calls refreshFontTiles on a SlideDeckView.
 */
package com.sysafen.ezteditor.feature.slides;

// runs a deferred action on the captured view
public final class ViewRunnable implements Runnable {
    public final int kind; public final android.view.View view;
    public ViewRunnable(int kind, android.view.View view) { this.kind = kind; this.view = view; }
    @Override public final void run() { switch (kind) {
        case 0: PresentationView.hideBarNow((PresentationView) view); return;
        // The stored view must be a SlideDeckView for this branch, or the cast throws
        // ClassCastException.
        default: ((SlideDeckView) view).refreshFontTiles();
    } }
}
