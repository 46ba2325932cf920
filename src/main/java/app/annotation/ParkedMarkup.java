/*
 * Holds a finished gesture until its page text loads: tool, page context, and the points of the
 * gesture. order is later passed to submitCreate as the colour and stamp as the revision.
 */
package app.annotation;

import annotation.SizedAnnotation;
import annotation.ToolType;

import java.util.ArrayList;

/**
 * A finished markup gesture waiting for the text of its page.
 */
public final class ParkedMarkup {

    public final ToolType kind;
    public final SizedAnnotation context;
    public final int order;
    public final long stamp;
    public final ArrayList points;

    public ParkedMarkup(ToolType aKind, SizedAnnotation someContext, int anOrder, long aStamp, ArrayList points) {
        super();
        this.kind = aKind;
        this.context = someContext;
        this.order = anOrder;
        this.stamp = aStamp;
        // Copied so that clearing the controller's buffer does not empty the parked points.
        this.points = new ArrayList<>(points);
    }

    /**
     * Only the context timestamp changes; stamp keeps the original revision and the points list is
     * shared.
     */
    public ParkedMarkup(ParkedMarkup anOther, long aStamp) {
        super();
        this.kind = anOther.kind;
        this.context = anOther.context.withTimestamp(aStamp);
        this.order = anOther.order;
        this.stamp = anOther.stamp;
        this.points = anOther.points;
    }
}
