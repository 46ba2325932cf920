package hwpvalues;

/** An HWP number field (a colour, ...) as read. */
public class HwpNumber {
    public long value;
}
