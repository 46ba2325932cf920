package unit;

/** A point value of an HWPX shape's position (Position.origin/extent, Offset.start/end), in HWP units. */
public final class Point2 {
    public final long value;

    public Point2(long value) {
        this.value = value;
    }
}
