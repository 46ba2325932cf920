/*
 * Exposes ribbon commands as Kotlin Function0 callbacks. Each instance holds a RibbonView and a
 * mode, and invoke forwards the view to the RibbonView static that the mode selects and returns
 * its result. The thirty branches cover indentation, alignment, line spacing, paragraph styles,
 * character formatting, colours, view modes, word count, page setup and insert actions, so one
 * class can back many ribbon buttons.
 */
package com.sysafen.ezteditor.feature.editor;

public final class RibbonGetterSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0 to 28 select a case and every other value runs forwardStyleSubtitle, so an index
     * that is off by one still runs a command rather than failing.
     */
    public final int mode;
    public final RibbonView ribbonView;

    public RibbonGetterSupplier(RibbonView ribbonView, int mode) {
        this.mode = mode;
        this.ribbonView = ribbonView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Related commands sit at adjacent indices: 0 and 1 indent, 2 to 5 align, and 6 to
                // 8 set line spacing.
                return RibbonView.forwardIndentDecrease(this.ribbonView);
            case 1:
                return RibbonView.forwardIndentIncrease(this.ribbonView);
            case 2:
                return RibbonView.forwardAlignLeft(this.ribbonView);
            case 3:
                return RibbonView.forwardAlignCenter(this.ribbonView);
            case 4:
                return RibbonView.forwardAlignRight(this.ribbonView);
            case 5:
                return RibbonView.forwardAlignJustify(this.ribbonView);
            case 6:
                return RibbonView.forwardLineSpacingSingle(this.ribbonView);
            case 7:
                return RibbonView.forwardLineSpacing115(this.ribbonView);
            case 8:
                return RibbonView.forwardLineSpacing15(this.ribbonView);
            case 9:
                // Paragraph styles are not contiguous: normal is 9, title is 20 and subtitle is
                // the default branch.
                return RibbonView.forwardStyleNormal(this.ribbonView);
            case 10:
                return RibbonView.forwardRibbonCommand(this.ribbonView);
            case 11:
                return RibbonView.forwardFontMenu(this.ribbonView);
            case 12:
                return RibbonView.forwardBold(this.ribbonView);
            case 13:
                return RibbonView.forwardItalic(this.ribbonView);
            case 14:
                return RibbonView.forwardUnderline(this.ribbonView);
            case 15:
                return RibbonView.forwardStrike(this.ribbonView);
            case 16:
                return RibbonView.forwardTextColor(this.ribbonView);
            case 17:
                return RibbonView.forwardBgColor(this.ribbonView);
            case 18:
                return RibbonView.forwardClearFormatting(this.ribbonView);
            case 19:
                return RibbonView.forwardPrintView(this.ribbonView);
            case 20:
                return RibbonView.forwardStyleTitle(this.ribbonView);
            case 21:
                return RibbonView.forwardReflowView(this.ribbonView);
            case 22:
                return RibbonView.forwardFitWidth(this.ribbonView);
            case 23:
                return RibbonView.forwardWordCount(this.ribbonView);
            case 24:
                return RibbonView.forwardPageSetup(this.ribbonView);
            case 25:
                // Modes 25 to 28 are the insert commands for image, table, chart and link, in that
                // order.
                return RibbonView.forwardInsertImage(this.ribbonView);
            case 26:
                return RibbonView.forwardInsertTable(this.ribbonView);
            case 27:
                return RibbonView.forwardInsertChart(this.ribbonView);
            case 28:
                return RibbonView.forwardInsertLink(this.ribbonView);
            default:
                return RibbonView.forwardStyleSubtitle(this.ribbonView);
        }
    }
}
