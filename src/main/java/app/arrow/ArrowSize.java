/*
 * Nine arrow sizes, each a pair drawn from small, middle and big, with byte codes 0 to 8 in
 * declaration order.
 */
package app.arrow;

public enum ArrowSize {
    SmallSmall((byte) 0),
    SmallMiddle((byte) 1),
    SmallBig((byte) 2),
    MiddleSmall((byte) 3),
    MiddleMiddle((byte) 4),
    MiddleBig((byte) 5),
    BigSmall((byte) 6),
    BigMiddle((byte) 7),
    BigBig((byte) 8);

    public final byte code;

    ArrowSize(byte code) {
        this.code = code;
    }

}
