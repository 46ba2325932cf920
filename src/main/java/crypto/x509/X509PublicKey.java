/*
 * Falcon public key that holds Bouncy Castle parameters and builds its X.509 SubjectPublicKeyInfo
 * encoding on the first getEncoded call. Its fields are transient, so serialization writes the
 * encoding after the default fields, and readObject rebuilds the parameters and algorithm name
 * from it. Equality compares the encoded bytes, and the hash is computed from the same bytes.
 */
package crypto.x509;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import util.ByteArrays;
import org.bouncycastle.util.Strings;

public final class X509PublicKey implements PublicKey, Key
{
    private static final long serialVersionUID = 1L;
    public transient String algorithm;
    
    /**
     * Cached encoding, filled by the first getEncoded call.
     */
    public transient byte[] encoded;
    public transient org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters keyInfo;
    


    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // Reads the encoding right after defaultReadObject, in the same order that writeObject
        // wrote it.
        keyInfo = (org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters)org.bouncycastle.pqc.crypto.util.PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance((byte[])in.readObject()));
        algorithm = Strings.toUpperCase(keyInfo.getParameters().getName());
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(getEncoded());
    }
    
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        
        if (o instanceof X509PublicKey) {
            X509PublicKey other = (X509PublicKey)o;
            return Arrays.equals(getEncoded(), other.getEncoded());
        }
        
        return false;
    }
    
    public final String getAlgorithm() {
        return algorithm;
    }

    public final byte[] getEncoded()
    {
        if (encoded == null) {
            encoded = org.bouncycastle.pqc.jcajce.provider.util.KeyUtil.getEncodedSubjectPublicKeyInfo(keyInfo);
        }
        return ByteArrays.copy(encoded);
    }
    
    public final String getFormat()
    {
        return "X.509";
    }
    
    public final int hashCode()
    {
        return ByteArrays.hash(getEncoded());
    }
}
