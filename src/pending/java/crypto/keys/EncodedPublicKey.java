package crypto.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import bundle.BundleKt;
import keyencoding.CipherSpec;
import keyencoding.EncodedBytesObject;
import keyutil.KeyBytes;
import keyutil.OidNames;
import parsing.KeyParser;
import x509.SubjectPublicKeyInfo;

/**
 * PublicKey whose only field is transient; serialization carries its X.509 encoding and readObject
 * parses it back.
 */
public final class EncodedPublicKey implements PublicKey, Key {
    private static final long serialVersionUID = 1L;

    public transient EncodedBytesObject keyParams;

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();

        // Reads the byte array written last by writeObject, so both methods must keep the same
        // order.
        keyParams = (EncodedBytesObject)KeyParser.parse(SubjectPublicKeyInfo.parse((byte[]) ois.readObject()));
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(getEncoded());
    }

    /**
     * Equality compares only the encoded key bytes, the same bytes hashCode uses.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof EncodedPublicKey) {
            EncodedPublicKey encodedPublicKey = (EncodedPublicKey) object;
            return Arrays.equals(KeyBytes.toBytes(this.keyParams.encoded), KeyBytes.toBytes(encodedPublicKey.keyParams.encoded));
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
            return BundleKt.encode(keyParams).getEncoded();
        } catch (IOException unused) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return KeyBytes.hashBytes(KeyBytes.toBytes(keyParams.encoded));
    }
}
