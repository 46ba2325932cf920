/*
 * Wraps a NewHope private key as a java.security.PrivateKey, keeping its secret coefficients as
 * shorts together with the PKCS#8 attribute set. getEncoded rebuilds Bouncy Castle NewHope
 * parameters from those shorts and encodes them with the attributes as PrivateKeyInfo. Java
 * serialization writes exactly that encoding, and readObject parses it back, so both transient
 * fields are restored from it. Equality and hashing use only the short values.
 */
package privatekey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import app.privacy.ActivityUtils;

import app.revenue.NativeLookup;

import org.bouncycastle.asn1.ASN1Set;

import app.codec.values.ShortArrayValue;

public final class PrivateKeyWrapper
  implements Key, PrivateKey
{
  private static final long serialVersionUID = 1L;
  public transient ShortArrayValue keyParams;
  public transient ASN1Set algorithmIdentifier;
  
  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    stream.defaultReadObject();
    PrivateKeyInfo keyInfo = PrivateKeyInfo.getInstance((byte[])stream.readObject());
    this.algorithmIdentifier = keyInfo.getAttributes();
    // The decoded key must be a NewHope private key; any other kind fails this cast with a
    // ClassCastException.
    this.keyParams = new ShortArrayValue(((org.bouncycastle.pqc.crypto.newhope.NHPrivateKeyParameters)org.bouncycastle.pqc.crypto.util.PrivateKeyFactory.createKey(keyInfo)).getSecData());
  }
  
  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    stream.defaultWriteObject();
    // Written after the default fields, so readObject reads it back at the same position.
    stream.writeObject(getEncoded());
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof PrivateKeyWrapper)) {
      return false;
    }
    PrivateKeyWrapper other = (PrivateKeyWrapper)obj;
    // Compares the coefficients element by element; the attribute set takes no part.
    return Arrays.equals(org.bouncycastle.util.Arrays.clone(this.keyParams.shorts), org.bouncycastle.util.Arrays.clone(other.keyParams.shorts));
  }
  
  public final String getAlgorithm()
  {
    return "";
  }
  
  public final byte[] getEncoded()
  {
    try
    {
      byte[] encoded = org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory.createPrivateKeyInfo(new org.bouncycastle.pqc.crypto.newhope.NHPrivateKeyParameters(this.keyParams.shorts), this.algorithmIdentifier).getEncoded();
      return encoded;
    }
    catch (IOException ioException) {}
    // An encoding failure yields null rather than an exception.
    return null;
  }
  
  public final String getFormat()
  {
    return "";
  }
  
  public final int hashCode()
  {
    short[] shorts = org.bouncycastle.util.Arrays.clone(this.keyParams.shorts);
    if (shorts == null) {
      return 0;
    }
    int index = shorts.length;
    int hash = index + 1;
    // Walks from the last short to the first, mixing in only the low 8 bits of each: for {1} the
    // hash starts at 2 and becomes 2*257 ^ 1 = 515.
    while (--index >= 0)
    {
      hash = hash * 257 ^ shorts[index] & 0xFF;
    }
    return hash;
  }
}
