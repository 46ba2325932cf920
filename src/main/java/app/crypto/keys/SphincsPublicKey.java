/*
 * Wraps Bouncy Castle SLH-DSA public key parameters as a JCA PublicKey. getEncoded builds an X.509
 * SubjectPublicKeyInfo from the parameters. Java serialization writes that encoding after the
 * default fields, and readObject rebuilds the transient parameters from it, so both methods must
 * keep the same order. equals and hashCode compare the raw parameter encoding rather than the
 * X.509 form.
 */
package app.crypto.keys;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.SLHDSAPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.util.Strings;

public final class SphincsPublicKey implements PublicKey, Key {
    private static final long serialVersionUID = 1L;
    /**
     * Left out of default serialization and carried as encoded bytes by writeObject and readObject
     * instead. Every method except getFormat dereferences it, so it must be set before use.
     */
    public transient SLHDSAPublicKeyParameters keyParameters;

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // The cast throws ClassCastException if the stored encoding decodes to another key type.
        keyParameters = (SLHDSAPublicKeyParameters) PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance((byte[]) stream.readObject()));
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        stream.writeObject(getEncoded());
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SphincsPublicKey) {
            SphincsPublicKey other = (SphincsPublicKey) o;
            // equals and hashCode both work on the same bytes, the key's seed then root, so equal
            // keys hash alike.
            SLHDSAPublicKeyParameters ownKey = keyParameters;
            byte[] ownEncoded = ownKey.getEncoded();
            SLHDSAPublicKeyParameters otherKey = other.keyParameters;
            return Arrays.equals(ownEncoded, otherKey.getEncoded());
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        // Example: a parameter set named "sha2-128s" gives "SPHINCS+-SHA2-128S".
        return "SPHINCS+-".concat(Strings.toUpperCase(keyParameters.getParameters().getName()));
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParameters).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null instead of an exception, so callers of getEncoded
            // must allow for null.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        SLHDSAPublicKeyParameters ownKey = keyParameters;
        return org.bouncycastle.util.Arrays.hashCode(ownKey.getEncoded());
    }
}
