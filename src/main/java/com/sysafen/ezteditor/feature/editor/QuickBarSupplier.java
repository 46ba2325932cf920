/*
 * Exposes nine quick bar commands as Function0 values; invoke calls the static QuickBar method the
 * kind selects with the held bar and returns its result.
 */
package com.sysafen.ezteditor.feature.editor;

/** Quick bar action that dispatches on {@code kind}. */
public final class QuickBarSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final QuickBar quickBar;

    public QuickBarSupplier(QuickBar quickBar, int kind) {
        this.kind = kind;
        this.quickBar = quickBar;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 7 map, in order, to invokeToggleRibbon, invokeBold, invokeItalic,
        // invokeUnderline, invokeHilite, invokeUl, invokeOl and invokeOutdent; any other value
        // runs invokeIndent.
        switch (kind) {
            case 0:
                return QuickBar.invokeToggleRibbon(this.quickBar);
            case 1:
                return QuickBar.invokeBold(this.quickBar);
            case 2:
                return QuickBar.invokeItalic(this.quickBar);
            case 3:
                return QuickBar.invokeUnderline(this.quickBar);
            case 4:
                return QuickBar.invokeHilite(this.quickBar);
            case 5:
                return QuickBar.invokeUl(this.quickBar);
            case 6:
                return QuickBar.invokeOl(this.quickBar);
            case 7:
                return QuickBar.invokeOutdent(this.quickBar);
            default:
                return QuickBar.invokeIndent(this.quickBar);
        }
    }
}
