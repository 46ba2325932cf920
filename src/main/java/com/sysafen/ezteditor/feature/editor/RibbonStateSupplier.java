/*
 * Provides a second set of ribbon commands as Kotlin Function0 callbacks, forwarding a captured
 * RibbonView to the static chosen by mode and returning its result.
 */
package com.sysafen.ezteditor.feature.editor;

public final class RibbonStateSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final RibbonView ribbonView;

    public RibbonStateSupplier(RibbonView ribbonView, int mode) {
        this.mode = mode;
        this.ribbonView = ribbonView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Modes 0 to 2 insert a footnote, page break or rule, 3 to 5 edit the header,
                // footer or page numbers, and 6 to 8 apply headings 1 to 3.
                return RibbonView.forwardInsertFootnote(this.ribbonView);
            case 1:
                return RibbonView.forwardInsertPageBreak(this.ribbonView);
            case 2:
                return RibbonView.forwardInsertRule(this.ribbonView);
            case 3:
                return RibbonView.forwardEditHeader(this.ribbonView);
            case 4:
                return RibbonView.forwardEditFooter(this.ribbonView);
            case 5:
                return RibbonView.forwardQuickPageNumbers(this.ribbonView);
            case 6:
                return RibbonView.forwardStyleHeading1(this.ribbonView);
            case 7:
                return RibbonView.forwardStyleHeading2(this.ribbonView);
            case 8:
                return RibbonView.forwardStyleHeading3(this.ribbonView);
            case 9:
                // Modes 9 and 10 start bulleted and numbered lists; 11 and any other value start a
                // checklist.
                return RibbonView.forwardBulletList(this.ribbonView);
            case 10:
                return RibbonView.forwardNumberedList(this.ribbonView);
            default:
                return RibbonView.forwardChecklist(this.ribbonView);
        }
    }
}
