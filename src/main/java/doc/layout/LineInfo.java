/*
 * Pairs an index with a list of entries; both fields are set once.
 */
package doc.layout;

import java.util.ArrayList;

public final class LineInfo {

    public final int index;

    public final ArrayList entries

    ;
    public LineInfo(int index, ArrayList entries) {
        this.index = index;
        this.entries = entries;
    }
}
