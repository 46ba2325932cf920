/*
 * Wraps BouncyCastle single-tree XMSS public key parameters as a java.security.PublicKey.
 * Serialization stores only the X.509 SubjectPublicKeyInfo encoding, and readObject restores both
 * the key and its tree digest OID from it. Equality and hashing use the OID together with the
 * key's own encoding. Unlike the XMSS^MT variant, that encoding can throw IOException, so each of
 * these methods has a fallback.
 */
package app.crypto.xmss;

import org.bouncycastle.pqc.crypto.xmss.XMSSPublicKeyParameters;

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

public final class XmssPublicKey
    implements PublicKey
{
    private static final long serialVersionUID = -5617456225328969766L;

    /**
     * Transient, so it is rebuilt from the X.509 bytes during deserialization.
     */
    public transient XMSSPublicKeyParameters key;
    public transient ASN1ObjectIdentifier params;

    /**
     * Reads default fields first and then the encoded array, the same order writeObject uses.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // the key is stored in its X.509 encoding
        byte[] keyEnc = (byte[])in.readObject();

        // A non-XMSS key in the stream fails this cast with ClassCastException.
        key = (XMSSPublicKeyParameters)PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance(keyEnc));
        // Taking the OID from the decoded key keeps params and key consistent.
        params = key.getParameters().getTreeDigestOID();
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

        if (o instanceof XmssPublicKey)
        {
            XmssPublicKey otherKey = (XmssPublicKey)o;

            try
            {
                // key.getEncoded is a checked-exception call on the parameters, which is why the
                // comparison sits inside a try block.
                return params.equals((otherKey.params)) && Arrays.equals(key.getEncoded(), otherKey.key.getEncoded());
            }
            catch (IOException e)
            {
                // If either key cannot be encoded, the two keys are treated as unequal.
                return false;
            }
        }

        return false;
    }

    @Override
    public String getAlgorithm()
    {
        return "XMSS";
    }

    @Override
    public byte[] getEncoded()
    {
        try
        {
            // Returns the ASN.1 encoding of a SubjectPublicKeyInfo built from the key.
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key).getEncoded();
        }
        catch (IOException e)
        {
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
        try
        {
            return ByteArrays.hash(key.getEncoded()) * 37 + params.hashCode();
        }
        catch (IOException e)
        {
            // Falls back to the OID hash alone; because equals returns false whenever encoding
            // fails, this does not break consistency between hashCode and equals.
            return params.hashCode();
        }
    }
}
