package crypto.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import app.privacy.ActivityUtils;
import app.revenue.NativeLookup;
import asn1.AlgorithmIdentifier;
import keyencoding.CipherSpec;
import keyencoding.EncodedKeyObject;
import keyutil.KeyBytes;
import keyutil.OidNames;
import pkcs.PrivateKeyInfo;

/**
 * PrivateKey whose fields are transient; serialization carries only its PKCS#8 encoding, and
 * readObject rebuilds both fields from it.
 */
public final class EncodedPrivateKey implements PrivateKey, Key {
    private static final long serialVersionUID = 1L;

    public transient AlgorithmIdentifier algorithm;
    public transient EncodedKeyObject keyParams;

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();

        // Reads the byte array written last by writeObject, so the two methods must keep the same
        // order.
        PrivateKeyInfo I = PrivateKeyInfo.parse((byte[]) ois.readObject());
        algorithm = I.algorithm;
        keyParams = (EncodedKeyObject)ActivityUtils.toKeyObject(I);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(getEncoded());
    }

    /**
     * Equality looks only at the encoded key bytes; algorithm is not compared. hashCode hashes the
     * same bytes, so equal keys hash alike.
     */
    @Override
    public final boolean equals(Object y) {
        if (y == this) {
            return true;
        }
        if (y instanceof EncodedPrivateKey) {
            EncodedPrivateKey other = (EncodedPrivateKey) y;
            return Arrays.equals(KeyBytes.toBytes(keyParams.encoded), KeyBytes.toBytes(other.keyParams.encoded));
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return OidNames.nameOf(((CipherSpec)keyParams.spec).name);
    }

    /**
     * Returns null when encoding throws IOException.
     */
    @Override
    public final byte[] getEncoded() {
        try {
            return NativeLookup.encodeKey(keyParams, algorithm).getEncoded();
        } catch (IOException ignore) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        return KeyBytes.hashBytes(KeyBytes.toBytes(keyParams.encoded));
    }
}
