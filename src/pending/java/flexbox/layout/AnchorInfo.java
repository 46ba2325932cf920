package flexbox.layout;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Anchor state used by FlexboxLayoutManager. reset() restores the unset markers.
 */
public final class AnchorInfo {

    public int flexLinePosition;
    public int coordinate;
    public int perpendicularCoordinate;
    public boolean layoutFromEnd;
    public boolean valid;
    public boolean assignedFromSavedState;

    public final FlexboxLayoutManager layoutManager;
    public int position;

    public AnchorInfo(FlexboxLayoutManager flexboxLayoutManager) {
        layoutManager = flexboxLayoutManager;
        // Starts at 0. reset() never touches it.
        perpendicularCoordinate = 0;
    }

    /**
     * -1 positions and Integer.MIN_VALUE mean no anchor has been found yet.
     */
    public static void reset(AnchorInfo anchorInfo) {
        anchorInfo.flexLinePosition = -1;
        anchorInfo.position = -1;
        anchorInfo.coordinate = Integer.MIN_VALUE;
        anchorInfo.valid = false;
        anchorInfo.assignedFromSavedState = false;

        // When b is 0, a alone decides layoutFromEnd: it is 1 in the j() branch and 3 otherwise.
        // Any other b lays out from the end only when b is 2.
        if (anchorInfo.layoutManager.j()) {
            if (anchorInfo.layoutManager.b == 0) {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.a == 1;
            } else {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.b == 2;
            }
        } else {
            if (anchorInfo.layoutManager.b == 0) {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.a == 3;
            } else {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.b == 2;
            }
        }
    }

    /**
     * Call after reset, since the result depends on layoutFromEnd.
     */
    public static void assignCoordinateFromPadding(AnchorInfo anchorInfo) {
        // This is the only case that measures from the right edge. With width 1080 and m.k() of
        // 40, the coordinate is 1040.
        if (!anchorInfo.layoutManager.j() && anchorInfo.layoutManager.e) {
            if (anchorInfo.layoutFromEnd) {
                anchorInfo.coordinate = anchorInfo.layoutManager.m.g();
            } else {
                anchorInfo.coordinate = anchorInfo.layoutManager.getWidth() - anchorInfo.layoutManager.m.k();
            }
        } else if (anchorInfo.layoutFromEnd) {
            anchorInfo.coordinate = anchorInfo.layoutManager.m.g();
        } else {
            anchorInfo.coordinate = anchorInfo.layoutManager.m.k();
        }
    }

    @Override
    public String toString() {
        return "AnchorInfo{" +
                "mPosition=" + position +
                ", mFlexLinePosition=" + flexLinePosition +
                ", mCoordinate=" + coordinate +
                ", mPerpendicularCoordinate=" + perpendicularCoordinate +
                ", mLayoutFromEnd=" + layoutFromEnd +
                ", mValid=" + valid +
                ", mAssignedFromSavedState=" + assignedFromSavedState +
                '}';
    }
}
