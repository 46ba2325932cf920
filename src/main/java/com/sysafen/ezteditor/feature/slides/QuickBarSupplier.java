/*
 * Turns a SlidesQuickBar into a no-argument Kotlin function that fires one action chosen by kind.
 * Kinds 0 to 6 fire bold, italic, underline, text colour, textbox, new slide and notes, and any
 * other kind fires toggle ribbon.
 */
package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function0;

// dispatches a numbered action to the quick bar
public final class QuickBarSupplier implements Function0 {
    public final SlidesQuickBar quickBar; public final int kind;
    public QuickBarSupplier(SlidesQuickBar quickBar, int kind) { this.kind = kind; this.quickBar = quickBar; }
    /**
     * invoke returns the fire method's own result unchanged.
     */
    @Override public final Object invoke() { switch (kind) {
        case 0: return SlidesQuickBar.fireBold(quickBar);
        case 1: return SlidesQuickBar.fireItalic(quickBar);
        case 2: return SlidesQuickBar.fireUnderline(quickBar);
        case 3: return SlidesQuickBar.fireTextColor(quickBar);
        case 4: return SlidesQuickBar.fireTextbox(quickBar);
        case 5: return SlidesQuickBar.fireNewSlide(quickBar);
        case 6: return SlidesQuickBar.fireNotes(quickBar);
        default: return SlidesQuickBar.fireToggleRibbon(quickBar);
    } }
}
