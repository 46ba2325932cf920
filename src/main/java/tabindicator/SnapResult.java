/*
 * Holds the outcome of one snap pass as immutable fields: the possibly moved rectangle, whether
 * each axis snapped, the coordinate of the line it snapped to, and the matched edge code.
 * snapToEdges fills the positions with NaN and the edges with 0 when an axis did not snap.
 */
package tabindicator;

import android.graphics.RectF;

public final class SnapResult {
    public final boolean hasHorizontalSnap;
    public final boolean hasVerticalSnap;
    public final float horizontalSnapPosition;
    public final int horizontalSnapEdge;
    public final RectF rect;
    public final float verticalSnapPosition;
    public final int verticalSnapEdge;

    public SnapResult(RectF rect, boolean hasHorizontalSnap, boolean hasVerticalSnap, float horizontalSnapPosition,
            float verticalSnapPosition, int horizontalSnapEdge, int verticalSnapEdge) {
        // Copies the rectangle, so later changes to the caller's RectF do not alter this result.
        this.rect = new RectF(rect);
        this.hasHorizontalSnap = hasHorizontalSnap;
        this.hasVerticalSnap = hasVerticalSnap;
        this.horizontalSnapPosition = horizontalSnapPosition;
        this.verticalSnapPosition = verticalSnapPosition;
        this.horizontalSnapEdge = horizontalSnapEdge;
        this.verticalSnapEdge = verticalSnapEdge;
    }
}
