package geometry;

/** Placement arithmetic of the HWP object layout. */
public final class GeometryUtils {
    private GeometryUtils() {
    }

    /**
     * Offset that centres an object of the given size in an extent, with divisor 2, moved by
     * offset: extent 100, object 40 and offset 5 give 35.
     */
    public static float centeredOffset(float extent, float object, float divisor, float offset) {
        return (extent - object) / divisor + offset;
    }
}
