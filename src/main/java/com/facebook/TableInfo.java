package com.facebook;

import java.util.ArrayList;

/** A table's info: row count a, column count b, c, the cell count of each row d and the cell zones e. */
public final class TableInfo {
    public int a;
    public int b;
    public Object c;
    public Object d = new ArrayList();
    public Object e = new ArrayList();
}
