/*
 * Bouncy Castle SPHINCS key parameters with the flag true, holding the label and the bytes from
 * ByteArrays.copy.
 */
package app.binary;

import util.ByteArrays;

import org.bouncycastle.pqc.crypto.sphincs.SPHINCSKeyParameters;

public final class BinaryLiteral extends SPHINCSKeyParameters {
    public final byte[] bytes;

    public BinaryLiteral(byte[] data, String label) {
        super(true, label);
        bytes = ByteArrays.copy(data);
    }
}
