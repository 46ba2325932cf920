/*
 * Java PublicKey wrapper around the SPHINCS-256 public key parameters from Bouncy Castle. The key
 * material lives in transient fields, so serialization writes the X.509 SubjectPublicKeyInfo bytes
 * from getEncoded, and readObject rebuilds both fields from those bytes. equals and hashCode
 * combine the same two values, the tree-digest identifier and the raw key data, so they stay
 * consistent.
 */
package app.crypto;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;

import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;
import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;

import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;


import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * SPHINCS-256 public key, serialized through its X.509 encoding.
 */
public final class SphincsPublicKey
    implements PublicKey, Key
{
    private static final long serialVersionUID = 1L;

    /**
     * Tree digest identifier. It is transient and restored by readObject from the encoded key.
     */
    public transient ASN1ObjectIdentifier parameters;
    public transient SPHINCSPublicKeyParameters publicKey;

    /**
     * Reverses writeObject. After the default fields it reads the encoded bytes, takes the tree
     * digest identifier from the SPHINCS256 key parameters, and lets PublicKeyFactory rebuild the
     * key parameters.
     */
    private void readObject(
        ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance((byte[])in.readObject());

        this.parameters = SPHINCS256KeyParams.getInstance(info.getAlgorithm().getParameters()).getTreeDigest().getAlgorithm();
        this.publicKey = (SPHINCSPublicKeyParameters)PublicKeyFactory.createKey(info);
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        // Written after the default fields, so readObject must read them in that same order.
        out.writeObject(getEncoded());
    }

    public boolean equals(
        Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof SphincsPublicKey)
        {
            // Keys match when the digest identifiers are equal and the key bytes are equal by
            // content; an object of any other type is never equal.
            return parameters.equals(((SphincsPublicKey)o).parameters) && Arrays.equals(publicKey.getKeyData(), ((SphincsPublicKey)o).publicKey.getKeyData());
        }

        return false;
    }

    public String getAlgorithm()
    {
        return "SPHINCS-256";
    }

    public byte[] getEncoded()
    {
        try
        {
            // When the key parameters carry a tree digest, SubjectPublicKeyInfoFactory builds the
            // structure. Otherwise it is assembled from the sphincs256 identifier, the stored
            // digest identifier and the raw key data.
            ASN1Object obj = (this.publicKey.getTreeDigest() != null) ? SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.publicKey) : new SubjectPublicKeyInfo(new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256, new SPHINCS256KeyParams(new AlgorithmIdentifier(parameters))), this.publicKey.getKeyData());

            return obj.getEncoded();
        }
        catch (IOException e)
        {
            // An encoding failure yields null rather than an exception.
            return null;
        }
    }

    public String getFormat()
    {
        return "X.509";
    }

    public int hashCode()
    {
      // Adds the identifier hash to 37 times the key-data hash, using the same fields as equals.
      return parameters.hashCode() + org.bouncycastle.util.Arrays.hashCode(this.publicKey.getKeyData()) * 37;
    }
}
