package values;

/** Width and height of an HWPX shape element (SizeHandler). */
public final class SizeValue {
    public int width;
    public int height;
}
