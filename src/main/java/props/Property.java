package props;

/** The property bits of an HWP shape part (picture, OLE object, text art). */
public class Property {
    public long value;
}
