/*
 * Runnable that runs one filmstrip action for a stored index. The two constructors differ only in
 * argument order, and that order sets kind, which picks the static call.
 */
package com.sysafen.ezteditor.feature.slides;

// the constructor used picks which filmstrip action runs
public final class FilmstripRunnable implements Runnable {
    public final int index; public final FilmstripView view; public final int kind;
    /**
     * An (index, view) order sets kind 0, so run calls refreshThumbAt.
     */
    public FilmstripRunnable(int index, FilmstripView view) { this.kind = 0; this.index = index; this.view = view; }
    /**
     * A (view, index) order sets kind 1, so run calls notifyThumbChanged.
     */
    public FilmstripRunnable(FilmstripView view, int index) { this.kind = 1; this.view = view; this.index = index; }
    @Override public final void run() { switch (kind) {
        case 0: FilmstripView.refreshThumbAt(index, view); return;
        default: FilmstripView.notifyThumbChanged(index, view);
    } }
}
