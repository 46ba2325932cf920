package app.codec.values;

import w60.d_2;

/**
 * Passes true to the base, where ByteArrayValue passes false.
 */
public final class ShortArrayValue extends x30.a_2 {
    public final short[] shorts;

    public ShortArrayValue(short[] values) {
        super(true);
        shorts = d_2.c(values);
    }
}
