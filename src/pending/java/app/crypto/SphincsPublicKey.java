package app.crypto;

import asn1.ASN1Object;
import asn1.KeyParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import keyinfo.PublicKeyInfoFactory;

import keyparse.KeyDecoder;

import sphincs.AlgorithmParams;
import sphincs.SphincsOids;

import sphincsparams.PublicKeyParameters;

import util.Digests;

import x509.AlgorithmIdentifier;
import x509.SubjectPublicKeyInfo;

/**
 * SPHINCS-256 public key, serialized through its X.509 encoding.
 */
public final class SphincsPublicKey
    implements PublicKey, Key
{
    private static final long serialVersionUID = 1L;

    public transient KeyParameters parameters;
    public transient PublicKeyParameters publicKey;

    /**
     * Fields are transient, so both are rebuilt from the encoded key bytes that writeObject
     * appends after the default fields; the read order must match the write order.
     */
    private void readObject(
        ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance((byte[])in.readObject());

        this.parameters = AlgorithmParams.getInstance(info.algorithmId.parameters).digestAlgorithm.algorithm;
        this.publicKey = (PublicKeyParameters)KeyDecoder.decode(info);
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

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
            // Equal only when the parameters match and the key bytes are identical; an object of
            // any other class is never equal.
            return parameters.matches(((SphincsPublicKey)o).parameters) && Arrays.equals(Digests.copy(publicKey.keyData), Digests.copy(((SphincsPublicKey)o).publicKey.keyData));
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
            // When the key carries no digest, the key info is built directly from the sphincs256
            // identifier, the stored parameters and a copy of the key bytes.
            ASN1Object obj = (this.publicKey.digest != null) ? PublicKeyInfoFactory.createKeyInfo(this.publicKey) : new SubjectPublicKeyInfo(new AlgorithmIdentifier(SphincsOids.sphincs256, new AlgorithmParams(new AlgorithmIdentifier(parameters))), Digests.copy(this.publicKey.keyData));

            return obj.getEncoded();
        }
        catch (IOException e)
        {
            // An encoding failure gives callers null, not an exception.
            return null;
        }
    }

    public String getFormat()
    {
        return "X.509";
    }

    public int hashCode()
    {
      // Uses the same two fields as equals, so keys that are equal also hash alike.
      return Digests.hash(parameters.value) + Digests.hash(Digests.copy(this.publicKey.keyData)) * 37;
    }
}
