package com.facebook;

import java.util.ArrayList;

/** A table's info: row count, column count, c, the cell count of each row and the cell zones. */
public final class TableInfo {
    public int rowCount;
    public int columnCount;
    public Object c;
    public Object rowCellCounts = new ArrayList();
    public Object cellZones = new ArrayList();
}
