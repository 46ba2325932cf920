package chars;

/** An extended control character (it owns a control object): 12 bytes of data and the closing code. */
public class ExtendedChar extends TextChar {
    public byte[] data;
    public short info;

    public ExtendedChar() {
        super(4);
    }

    @Override
    public TextChar copy() {
        ExtendedChar out = new ExtendedChar();
        out.code = code;
        out.data = data == null ? null : data.clone();
        out.info = info;
        return out;
    }
}
