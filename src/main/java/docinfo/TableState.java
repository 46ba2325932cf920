package docinfo;

import core.ObjectList;

import hwpx.model.FourSideBorders;

/**
 * The border fills (hh:borderFills) of an HWPX header that tables, cells and paragraphs point at by
 * id, in document order.
 */
public final class TableState {
    public final ObjectList borderFills = new ObjectList(FourSideBorders.class);

    /** Replaces the border fills with copies of the other header's. */
    public void copyFrom(TableState other) {
        borderFills.copyFrom(other.borderFills);
    }
}
