/*
 * Line-ending styles from None through Rectangle, each tagged with a byte code 0 to 6 in
 * declaration order.
 */
package app.arrow;

public enum LineEnding {
    None((byte) 0),
    Arrow((byte) 1),
    LinedArrow((byte) 2),
    ConcaveArrow((byte) 3),
    Diamond((byte) 4),
    Circle((byte) 5),
    Rectangle((byte) 6);

    public final byte code;

    LineEnding(byte code) {
        this.code = code;
    }
}
