/*
 * Sorts TextBlock values in ascending order by one edge of their bounds: the left edge when built
 * with true, otherwise the top edge.
 */
package app.sort;

import android.graphics.RectF;

import blockmodel.TextBlock;

import java.util.Comparator;

public final class EdgeComparator implements Comparator {

    public final boolean useLeftEdge;

    public EdgeComparator(boolean isLeftEdge) {
        this.useLeftEdge = isLeftEdge;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Only TextBlock values can be compared; any other element throws ClassCastException.
        TextBlock a = (TextBlock) lhs;
        TextBlock b = (TextBlock) rhs;
        boolean isLeftEdge = this.useLeftEdge;
        RectF boundsA = a.bounds;
        float edgeA = isLeftEdge ? boundsA.left : boundsA.top;
        RectF boundsB = b.bounds;
        float edgeB = isLeftEdge ? boundsB.left : boundsB.top;
        if (edgeA < edgeB) {
            return -1;
        }
        // A NaN edge fails both tests, so it compares equal to every other value.
        return edgeA > edgeB ? 1 : 0;
    }
}
