/*
 * Deferred ribbon command that calls one of twenty-five SheetRibbon static actions on the held
 * ribbon, chosen by kind, and returns that action's result. The kind numbers are not grouped by
 * feature: alignment, row and column edits, freeze, decimals, zoom, wrap, merge, borders and text
 * styles are interleaved.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function0;

public final class SheetRibbonSupplier implements Function0 {
    // Selects which ribbon action is invoked.
    public final int kind;
    public final SheetRibbon ribbon;

    public SheetRibbonSupplier(SheetRibbon ribbon, int kind) { this.kind = kind; this.ribbon = ribbon; }

    @Override public final Object invoke() {
        switch (kind) {
            case 0: return SheetRibbon.openFontMenu(ribbon);
            case 1: return SheetRibbon.toggleStrike(ribbon);
            case 2: return SheetRibbon.pickTextColor(ribbon);
            case 3: return SheetRibbon.pickFillColor(ribbon);
            // Horizontal alignment uses kinds 4 to 6, while vertical alignment uses 9, 16 and 18,
            // so a caller must use these exact numbers.
            case 4: return SheetRibbon.alignLeft(ribbon);
            case 5: return SheetRibbon.alignCenter(ribbon);
            case 6: return SheetRibbon.alignRight(ribbon);
            case 7: return SheetRibbon.insertRow(ribbon);
            case 8: return SheetRibbon.deleteRow(ribbon);
            case 9: return SheetRibbon.alignTop(ribbon);
            case 10: return SheetRibbon.insertColumn(ribbon);
            case 11: return SheetRibbon.deleteColumn(ribbon);
            case 12: return SheetRibbon.toggleFreeze(ribbon);
            // Kinds 13 and 14 are a pair for changing decimals, like 7 and 8 for rows and 10 and
            // 11 for columns.
            case 13: return SheetRibbon.increaseDecimals(ribbon);
            case 14: return SheetRibbon.decreaseDecimals(ribbon);
            case 15: return SheetRibbon.fitScreen(ribbon);
            case 16: return SheetRibbon.alignMiddle(ribbon);
            case 17: return SheetRibbon.zoomTo100(ribbon);
            case 18: return SheetRibbon.alignBottom(ribbon);
            case 19: return SheetRibbon.toggleWrap(ribbon);
            case 20: return SheetRibbon.mergeCells(ribbon);
            case 21: return SheetRibbon.openBorderMenu(ribbon);
            case 22: return SheetRibbon.toggleBold(ribbon);
            case 23: return SheetRibbon.toggleItalic(ribbon);
            // Any kind above 23 or below 0 toggles underline.
            default: return SheetRibbon.toggleUnderline(ribbon);
        }
    }
}
