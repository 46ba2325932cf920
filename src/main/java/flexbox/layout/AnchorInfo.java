package flexbox.layout;

import androidx.recyclerview.widget.OrientationHelper;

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

        // When the wrap is 0, the direction alone decides layoutFromEnd: it is 1 in the horizontal
        // branch and 3 otherwise. Any other wrap lays out from the end only when b is 2.
        if (anchorInfo.layoutManager.isMainAxisDirectionHorizontal()) {
            if (anchorInfo.layoutManager.getFlexWrap() == 0) {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.getFlexDirection() == 1;
            } else {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.getFlexWrap() == 2;
            }
        } else {
            if (anchorInfo.layoutManager.getFlexWrap() == 0) {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.getFlexDirection() == 3;
            } else {
                anchorInfo.layoutFromEnd = anchorInfo.layoutManager.getFlexWrap() == 2;
            }
        }
    }

    /**
     * Call after reset, since the result depends on layoutFromEnd.
     */
    public static void assignCoordinateFromPadding(AnchorInfo anchorInfo) {
        // This is the only case that measures from the right edge (a right-to-left layout). With
        // width 1080 and a start padding of 40, the coordinate is 1040.
        if (!anchorInfo.layoutManager.isMainAxisDirectionHorizontal() && anchorInfo.layoutManager.getLayoutDirection() == 1) {
            if (anchorInfo.layoutFromEnd) {
                anchorInfo.coordinate = orientationHelper(anchorInfo.layoutManager).getEndAfterPadding();
            } else {
                anchorInfo.coordinate = anchorInfo.layoutManager.getWidth() - orientationHelper(anchorInfo.layoutManager).getStartAfterPadding();
            }
        } else if (anchorInfo.layoutFromEnd) {
            anchorInfo.coordinate = orientationHelper(anchorInfo.layoutManager).getEndAfterPadding();
        } else {
            anchorInfo.coordinate = orientationHelper(anchorInfo.layoutManager).getStartAfterPadding();
        }
    }

    /**
     * The helper along the axis the lines are laid out in: horizontal when a horizontal main axis
     * does not wrap or a vertical one wraps.
     */
    private static OrientationHelper orientationHelper(FlexboxLayoutManager layoutManager) {
        return layoutManager.isMainAxisDirectionHorizontal() == (layoutManager.getFlexWrap() == 0)
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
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
