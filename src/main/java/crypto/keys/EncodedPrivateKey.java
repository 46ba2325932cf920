/*
 * Wraps HQC private key parameters as a java.security.PrivateKey, encoded as a PKCS#8
 * PrivateKeyInfo together with the attribute set kept in algorithm. Both fields are transient:
 * serialization writes the encoded bytes after the default fields and reads them back in the same
 * order, rebuilding the attributes and the parameters from them. Equality and hash codes use only
 * the parameters' own encoding.
 */
package crypto.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.hqc.HQCParameters;
import org.bouncycastle.pqc.crypto.hqc.HQCPrivateKeyParameters;
import util.ByteArrays;
import org.bouncycastle.util.Strings;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

public final class EncodedPrivateKey implements PrivateKey, Key {
    private static final long serialVersionUID = 1L;

    public transient ASN1Set algorithm;
    public transient HQCPrivateKeyParameters keyParams;

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();

        // Must mirror writeObject: default fields first, then the single byte array.
        PrivateKeyInfo I = PrivateKeyInfo.getInstance((byte[]) ois.readObject());
        algorithm = I.getAttributes();
        keyParams = (HQCPrivateKeyParameters)PrivateKeyFactory.createKey(I);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(getEncoded());
    }

    @Override
    public final boolean equals(Object y) {
        if (y == this) {
            return true;
        }
        if (y instanceof EncodedPrivateKey) {
            EncodedPrivateKey other = (EncodedPrivateKey) y;
            // Compares the parameter encodings, not getEncoded, so two keys that differ only in
            // attributes are equal.
            return Arrays.equals(ByteArrays.copy(keyParams.getEncoded()), ByteArrays.copy(other.keyParams.getEncoded()));
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        // Upper-cases the parameter set's name rather than returning a fixed string.
        return Strings.toUpperCase(keyParams.getParameters().getName());
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(keyParams, algorithm).getEncoded();
        } catch (IOException ignore) {
            // An encoding failure yields null rather than an exception.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        return ByteArrays.hash(ByteArrays.copy(keyParams.getEncoded()));
    }
}
