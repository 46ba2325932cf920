/*
 * Holds a short array as a Bouncy Castle key parameter, copying it on construction.
 */
package app.codec.values;

import org.bouncycastle.util.Arrays;

public final class ShortArrayValue extends org.bouncycastle.crypto.params.AsymmetricKeyParameter {
    public final short[] shorts;

    public ShortArrayValue(short[] values) {
        // true marks this as a private key parameter, unlike ByteArrayValue.
        super(true);
        shorts = Arrays.clone(values);
    }
}
