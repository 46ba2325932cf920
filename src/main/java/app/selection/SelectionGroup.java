/*
 * Immutable value for one selectable RowSpan: its index among the record's spans, its row and
 * start column, the cells inside it, and four margins applied when its run's quad is built.
 */
package app.selection;

import annotation.TextRun;

import java.util.ArrayList;

public final class SelectionGroup {
    public final ArrayList cells;
    public final int column;
    public final float marginBottom;

    public final float marginLeft;
    public final float marginRight;
    public final float marginTop;
    public final int order;
    public final int row;

    public SelectionGroup(int order, int row, int column, ArrayList cells, TextRun geometryCore) {
        this.order = order;
        this.row = row;
        this.column = column;
        this.cells = cells;
        // Without a matching TextRun every margin is 0.
        this.marginLeft = geometryCore == null ? 0.0f : geometryCore.marginLeft;
        this.marginTop = geometryCore == null ? 0.0f : geometryCore.marginTop;
        this.marginRight = geometryCore == null ? 0.0f : geometryCore.marginRight;
        this.marginBottom = geometryCore != null ? geometryCore.marginBottom : 0.0f;
    }
}
