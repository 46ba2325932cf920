/*
 * Turns each selection bar command into a Kotlin Function0 bound to one SelectionBar, with mode
 * choosing cut, copy, bold, italic, underline or text colour.
 */
package com.sysafen.ezteditor.feature.editor;

public final class SelectionBarSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    /**
     * Passed as the only argument to the selected static.
     */
    public final SelectionBar selectionBar;

    public SelectionBarSupplier(SelectionBar selectionBar, int mode) {
        this.mode = mode;
        this.selectionBar = selectionBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Modes 0 to 4 map in that order, and 5 or any other value falls to invokeTextColorAction.
        switch (this.mode) {
            case 0:
                return SelectionBar.invokeCutAction(this.selectionBar);
            case 1:
                return SelectionBar.invokeCopyAction(this.selectionBar);
            case 2:
                return SelectionBar.invokeBoldAction(this.selectionBar);
            case 3:
                return SelectionBar.invokeItalicAction(this.selectionBar);
            case 4:
                return SelectionBar.invokeUnderlineAction(this.selectionBar);
            default:
                return SelectionBar.invokeTextColorAction(this.selectionBar);
        }
    }
}
