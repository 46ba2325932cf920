package commentprops;

/** The property bits of an HWP list header. */
public class ListProperty {
    public long value;
}
