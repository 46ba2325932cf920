/*
 * Wraps HQC public key parameters as a java.security.PublicKey whose encoding is an X.509
 * SubjectPublicKeyInfo. The parameters are transient; serialization appends the encoded bytes
 * after the default fields, and readObject parses them back through the library's public key
 * factory. Equality and hash codes both derive from the parameters' own encoding, so they agree.
 */
package crypto.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.pqc.crypto.hqc.HQCParameters;
import org.bouncycastle.pqc.crypto.hqc.HQCPublicKeyParameters;
import util.ByteArrays;
import org.bouncycastle.util.Strings;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class EncodedPublicKey implements PublicKey, Key {
    private static final long serialVersionUID = 1L;

    public transient HQCPublicKeyParameters keyParams;

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();

        // Reads exactly the one byte array that writeObject appended; a non-HQC key fails the
        // cast.
        keyParams = (HQCPublicKeyParameters)PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance((byte[]) ois.readObject()));
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeObject(getEncoded());
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof EncodedPublicKey) {
            EncodedPublicKey encodedPublicKey = (EncodedPublicKey) object;
            // Compares parameter encodings rather than the X.509 form returned by getEncoded.
            return Arrays.equals(ByteArrays.copy(this.keyParams.getEncoded()), ByteArrays.copy(encodedPublicKey.keyParams.getEncoded()));
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return Strings.toUpperCase(keyParams.getParameters().getName());
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParams).getEncoded();
        } catch (IOException unused) {
            // Returns null when building the SubjectPublicKeyInfo throws IOException.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return ByteArrays.hash(ByteArrays.copy(keyParams.getEncoded()));
    }
}
