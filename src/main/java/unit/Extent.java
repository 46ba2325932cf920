package unit;

/** A corner value of an HWPX shape's offset (Offset.topLeft/bottomRight), in HWP units. */
public final class Extent {
    public final long value;

    public Extent(long value) {
        this.value = value;
    }
}
