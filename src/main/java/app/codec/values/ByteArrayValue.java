/*
 * Holds a byte array as a Bouncy Castle key parameter, copying it so later changes by the caller
 * do not reach it.
 */
package app.codec.values;

import org.bouncycastle.util.Arrays;

public final class ByteArrayValue extends org.bouncycastle.crypto.params.AsymmetricKeyParameter {
    public final byte[] bytes;

    public ByteArrayValue(byte[] values) {
        // false marks this as a non-private key parameter.
        super(false);
        bytes = Arrays.clone(values);
    }
}
