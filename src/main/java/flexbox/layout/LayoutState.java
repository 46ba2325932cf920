/*
 * Mutable holder of scroll and fill state for a flex layout pass, with no logic beyond toString.
 */
package flexbox.layout;

public final class LayoutState {

    public boolean recycle;
    public boolean infinite;

    public int position;

    public int flexLinePosition;
    public int offset;
    public int scrollingOffset;
    public int lastScrollDelta;

    public int available;
    public int layoutDirection;

    @Override
    public String toString() {
        // Item direction is printed as a fixed 1, since no field stores it.
        return "LayoutState{" +
                "mAvailable=" + available +
                ", mFlexLinePosition=" + flexLinePosition +
                ", mPosition=" + position +
                ", mOffset=" + offset +
                ", mScrollingOffset=" + scrollingOffset +
                ", mLastScrollDelta=" + lastScrollDelta +
                ", mItemDirection=1" +
                ", mLayoutDirection=" + layoutDirection +
                '}';
    }
}
