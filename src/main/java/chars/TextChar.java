package chars;

/**
 * One character of an HWP paragraph's text: its code and its kind (1 normal, 2 char control,
 * 3 inline control, 4 extended control).
 */
public class TextChar {
    public final int kind;
    public int code;

    public TextChar(int kind) {
        this.kind = kind;
    }

    public int type() {
        return kind;
    }

    public TextChar copy() {
        TextChar out = new TextChar(kind);
        out.code = code;
        return out;
    }
}
