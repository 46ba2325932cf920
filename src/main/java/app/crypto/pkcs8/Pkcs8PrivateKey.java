/*
 * SNOVA private key held as Bouncy Castle parameters plus an attribute set, exposed through the
 * JCA PrivateKey interface in PKCS#8 form. Both fields are transient, so serialization writes the
 * PKCS#8 bytes instead and rebuilds both fields from those bytes on read.
 */
package app.crypto.pkcs8;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import app.privacy.ActivityUtils;
import app.revenue.NativeLookup;

import org.bouncycastle.asn1.ASN1Set;

import util.ByteArrays;
import org.bouncycastle.util.Strings;

import org.bouncycastle.pqc.crypto.snova.SnovaPrivateKeyParameters;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

public final class Pkcs8PrivateKey implements PrivateKey, Key {
    private static final long serialVersionUID = 1L;
    /**
     * Must be non-null before getAlgorithm, equals or hashCode is called;
     * Pkcs8KeyFactory.generatePrivate and readObject both set it.
     */
    public transient SnovaPrivateKeyParameters keyParams;
    public transient ASN1Set algorithmIdentifier;

    /**
     * Mirrors writeObject: the default fields first, then the encoded bytes. The two methods must
     * keep this order to stay compatible.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();

        PrivateKeyInfo info = PrivateKeyInfo.getInstance((byte[]) stream.readObject());
        this.algorithmIdentifier = info.getAttributes();
        this.keyParams = (SnovaPrivateKeyParameters) PrivateKeyFactory.createKey(info);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();

        stream.writeObject(this.getEncoded());
    }


    /**
     * Equality uses only the encoded SNOVA parameters, so two keys that differ only in their
     * attributes compare equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof Pkcs8PrivateKey) {
            Pkcs8PrivateKey otherKey = (Pkcs8PrivateKey) other;
            return Arrays.equals(ByteArrays.copy(this.keyParams.getEncoded()), ByteArrays.copy(otherKey.keyParams.getEncoded()));
        } else {
            return false;
        }
    }

    @Override
    public final String getAlgorithm() {
        // The name of the parameter set, upper-cased by Bouncy Castle's Strings helper.
        return Strings.toUpperCase(this.keyParams.getParameters().getName());
    }

    @Override
    public final byte[] getEncoded() {
        try {
            // A failed encoding is reported as null rather than as an exception.
            return PrivateKeyInfoFactory.createPrivateKeyInfo(this.keyParams, this.algorithmIdentifier).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    /**
     * Hashes the same parameter bytes that equals compares, so equal keys get equal hash codes.
     */
    @Override
    public final int hashCode() {
        return ByteArrays.hash(ByteArrays.copy(this.keyParams.getEncoded()));
    }
}
