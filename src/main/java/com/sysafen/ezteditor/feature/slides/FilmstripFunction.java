/*
 * Adapts a FilmstripView to a one-argument Kotlin function. Kind 0 returns
 * FilmstripView.revisionAt for the unboxed index, and any other kind returns postThumbRefresh for
 * it.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function1;

// forwards a slide index to the filmstrip
public final class FilmstripFunction implements Function1 {
    public final FilmstripView view; public final int kind;
    public FilmstripFunction(FilmstripView view, int kind) { this.kind = kind; this.view = view; }
    /**
     * The argument must be a non-null Integer. A null throws NullPointerException on unboxing, and
     * any other type throws ClassCastException.
     */
    @Override public final Object invoke(Object packed) { switch (kind) {
        case 0: return FilmstripView.revisionAt(((Integer) packed).intValue(), view);
        default: return FilmstripView.postThumbRefresh(((Integer) packed).intValue(), view);
    } }
}
