package chars;

/** An inline control character: 12 bytes of data and the closing code. */
public class InlineChar extends TextChar {
    public byte[] data;
    public short info;

    public InlineChar() {
        super(3);
    }

    @Override
    public TextChar copy() {
        InlineChar out = new InlineChar();
        out.code = code;
        out.data = data == null ? null : data.clone();
        out.info = info;
        return out;
    }
}
