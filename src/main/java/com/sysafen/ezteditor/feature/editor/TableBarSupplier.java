/*
 * Binds a TableBar to one of its actions as a Kotlin Function0, so each table toolbar control can
 * hold a callback. invoke forwards the bar to the TableBar static chosen by mode and returns its
 * result.
 */
package com.sysafen.ezteditor.feature.editor;

public final class TableBarSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final TableBar tableBar;

    public TableBarSupplier(TableBar tableBar, int mode) {
        this.mode = mode;
        this.tableBar = tableBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Several indices reach the same static. invokeFormat runs for 4, 8, 13 and 18;
        // invokeClear for 9, 14 and any other value; invokeInsert for 2 and 16; and invokeStyle
        // for 3 and 17.
        switch (this.mode) {
            case 0:
                return TableBar.invokeSelect(this.tableBar);
            case 1:
                return TableBar.invokeDeleteTable(this.tableBar);
            case 2:
                return TableBar.invokeInsert(this.tableBar);
            case 3:
                return TableBar.invokeStyle(this.tableBar);
            case 4:
                return TableBar.invokeFormat(this.tableBar);
            case 5:
                return TableBar.invokeMore(this.tableBar);
            case 6:
                // Modes 6 to 10 are the row group and 11 to 15 the column group. Each group runs
                // insert before, insert after, format, clear and delete in that order.
                return TableBar.invokeRowAbove(this.tableBar);
            case 7:
                return TableBar.invokeRowBelow(this.tableBar);
            case 8:
                return TableBar.invokeFormat(this.tableBar);
            case 9:
                return TableBar.invokeClear(this.tableBar);
            case 10:
                return TableBar.invokeDeleteRow(this.tableBar);
            case 11:
                return TableBar.invokeColumnLeft(this.tableBar);
            case 12:
                return TableBar.invokeColumnRight(this.tableBar);
            case 13:
                return TableBar.invokeFormat(this.tableBar);
            case 14:
                return TableBar.invokeClear(this.tableBar);
            case 15:
                return TableBar.invokeDeleteColumn(this.tableBar);
            case 16:
                return TableBar.invokeInsert(this.tableBar);
            case 17:
                return TableBar.invokeStyle(this.tableBar);
            case 18:
                return TableBar.invokeFormat(this.tableBar);
            default:
                return TableBar.invokeClear(this.tableBar);
        }
    }
}
