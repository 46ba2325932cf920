/*
 * Control record with a FacadeDispatcher fixed at construction and three replaceable byte holders.
 * copyFrom swaps in the source's holder objects and leaves the dispatcher as is.
 */
package records;

import chart.ControlKind;

import app.dispatch.FacadeDispatcher;

import holders.ByteHolder;

public final class PageNumberPositionRecord extends ControlRecord {
    public final FacadeDispatcher position = new FacadeDispatcher(19);
    /**
     * These holders are not final, so copyFrom can point them at the source's holders.
     */
    public ByteHolder left = new ByteHolder();
    public ByteHolder center = new ByteHolder();
    public ByteHolder right = new ByteHolder();

    public PageNumberPositionRecord() {
        super(ControlKind.PageNumberPosition.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Throws ClassCastException unless the source is a PageNumberPositionRecord.
        PageNumberPositionRecord pageNumberPositionRecord = (PageNumberPositionRecord) source;
        // The holders are shared with the source, not duplicated.
        this.left = pageNumberPositionRecord.left;
        this.center = pageNumberPositionRecord.center;
        this.right = pageNumberPositionRecord.right;
    }
}
