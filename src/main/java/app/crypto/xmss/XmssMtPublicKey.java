/*
 * Wraps BouncyCastle XMSS^MT public key parameters as a java.security.PublicKey. Java
 * serialization writes only the key's X.509 SubjectPublicKeyInfo encoding, and readObject decodes
 * it back into parameters and the tree digest OID. Equality and hashing depend on the same two
 * values: the raw parameter bytes and that OID.
 */
package app.crypto.xmss;

import org.bouncycastle.pqc.crypto.xmss.XMSSMTPublicKeyParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;

import util.ByteArrays;

public final class XmssMtPublicKey
    implements PublicKey
{
    private static final long serialVersionUID = 3230324130542413475L;

    /**
     * Transient, so readObject has to rebuild it from the encoded bytes.
     */
    public transient XMSSMTPublicKeyParameters keyParams;
    /**
     * Holds the tree digest OID, which is always derived from keyParams.
     */
    public transient ASN1ObjectIdentifier params;

    /**
     * Must read in the same order that writeObject writes: default fields first, then the encoded
     * byte array.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // the key is stored in its X.509 encoding
        byte[] keyEnc = (byte[])in.readObject();

        // The cast assumes the encoding holds an XMSS^MT key; any other key type throws
        // ClassCastException here.
        keyParams = (XMSSMTPublicKeyParameters)PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance(keyEnc));
        params = keyParams.getParameters().getTreeDigestOID();
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof XmssMtPublicKey)
        {
            XmssMtPublicKey otherKey = (XmssMtPublicKey)o;

            // The cheap OID comparison runs first, and the full parameter bytes are compared only
            // if the OIDs match.
            return params.equals((otherKey.params)) && Arrays.equals(keyParams.toByteArray(), otherKey.keyParams.toByteArray());
        }

        return false;
    }

    @Override
    public String getAlgorithm()
    {
        return "XMSSMT";
    }

    @Override
    public byte[] getEncoded()
    {
        try
        {
            // Wraps the parameters in a SubjectPublicKeyInfo structure and returns its ASN.1
            // encoding.
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParams).getEncoded();
        }
        catch (IOException e)
        {
            // Returns null if encoding fails, not an exception.
            return null;
        }
    }

    @Override
    public String getFormat()
    {
        return "X.509";
    }

    @Override
    public int hashCode()
    {
        // Uses the same inputs as equals, so keys that are equal also hash alike.
        return ByteArrays.hash(keyParams.toByteArray()) * 37 + params.hashCode();
    }
}
