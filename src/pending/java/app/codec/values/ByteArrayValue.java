package app.codec.values;

import w60.d_2;

/**
 * Passes false to the base, where ShortArrayValue passes true.
 */
public final class ByteArrayValue extends x30.a_2 {
    public final byte[] bytes;

    public ByteArrayValue(byte[] values) {
        super(false);
        bytes = d_2.b(values);
    }
}
