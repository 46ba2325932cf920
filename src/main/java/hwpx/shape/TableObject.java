package hwpx.shape;

import java.util.ArrayList;

import hwpx.model.ParagraphStyle;
import hwpx.model.ObjectListContainer;

/**
 * An HWPX table (hp:tbl): the shape object's id, size and position (ParagraphStyle), its text
 * wrap, its row and column counts and its rows (hp:tr), each an ObjectListContainer of cells.
 */
public class TableObject extends ParagraphStyle {
    public int wrapType;
    public short rowCount;
    public short colCount;
    public final ArrayList<ObjectListContainer> rows = new ArrayList<>();

    @Override
    public TableObject copy() {
        TableObject copy = new TableObject();
        copy.wrapType = wrapType;
        copy.rowCount = rowCount;
        copy.colCount = colCount;
        for (ObjectListContainer row : rows) {
            copy.rows.add((ObjectListContainer) row.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
