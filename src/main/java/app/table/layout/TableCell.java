/*
 * One position in a table grid: its cell record, computed height, drawing bounds, and whether it
 * only covers part of a merged cell.
 */
package app.table.layout;

import android.graphics.RectF;

import hwpx.model.StyleRecord;

public final class TableCell {
    public RectF bounds;
    public float height;
    public final StyleRecord cell;
    public boolean spanned;

    public TableCell(final StyleRecord cell) {
        this.height = 0.0f;
        this.bounds = new RectF();
        this.spanned = false;
        this.cell = cell;
    }
}
