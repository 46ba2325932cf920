package app.binary;

import util.ByteArrays;

import org.bouncycastle.pqc.crypto.sphincs.SPHINCSKeyParameters;

public final class BinaryBlob extends SPHINCSKeyParameters {

    public final byte[] bytes;

    /**
     * Bouncy Castle SPHINCS key parameters with the flag false, holding the label and the bytes
     * from ByteArrays.copy.
     */
    public BinaryBlob(byte[] data, String label) {
        super(false, label);
        bytes = ByteArrays.copy(data);
    }
}
