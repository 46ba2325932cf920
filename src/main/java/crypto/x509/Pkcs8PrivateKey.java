package crypto.x509;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.falcon.FalconPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.util.Strings;

import util.ByteArrays;

/**
 * PKCS#8 private key that X509KeyFactorySpi builds beside X509PublicKey. Its fields are transient;
 * serialization carries the PKCS#8 encoding and readObject rebuilds them from it.
 */
public final class Pkcs8PrivateKey implements PrivateKey, Key
{
    private static final long serialVersionUID = 1L;
    public transient String algorithm;
    public transient ASN1Set attributes;
    public transient FalconPrivateKeyParameters keyParams;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        PrivateKeyInfo keyInfo = PrivateKeyInfo.getInstance((byte[])in.readObject());
        attributes = keyInfo.getAttributes();
        keyParams = (FalconPrivateKeyParameters)PrivateKeyFactory.createKey(keyInfo);
        algorithm = Strings.toUpperCase(keyParams.getParameters().getName());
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
        if (o instanceof Pkcs8PrivateKey) {
            return Arrays.equals(keyParams.getEncoded(), ((Pkcs8PrivateKey)o).keyParams.getEncoded());
        }
        return false;
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    /** Returns null when encoding throws IOException. */
    public final byte[] getEncoded()
    {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(keyParams, attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public final String getFormat()
    {
        return "PKCS#8";
    }

    public final int hashCode()
    {
        return ByteArrays.hash(keyParams.getEncoded());
    }
}
