package privatekey;

import keyinfo.TemplateFileHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import app.privacy.ActivityUtils;

import app.revenue.NativeLookup;

import encoding.KeyAttributes;

import app.codec.values.ShortArrayValue;

public final class PrivateKeyWrapper
  implements Key, PrivateKey
{
  private static final long serialVersionUID = 1L;
  public transient ShortArrayValue keyParams;
  public transient KeyAttributes algorithmIdentifier;
  
  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    stream.defaultReadObject();
    TemplateFileHelper keyInfo = TemplateFileHelper.fromBytes((byte[])stream.readObject());
    this.algorithmIdentifier = keyInfo.attributes;
    this.keyParams = ((ShortArrayValue)ActivityUtils.decodePrivateKey(keyInfo));
  }
  
  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    stream.defaultWriteObject();
    stream.writeObject(getEncoded());
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof PrivateKeyWrapper)) {
      return false;
    }
    PrivateKeyWrapper other = (PrivateKeyWrapper)obj;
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
      byte[] encoded = NativeLookup.encodePrivateKey(this.keyParams, this.algorithmIdentifier).getEncoded();
      return encoded;
    }
    catch (IOException ioException) {}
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
    while (--index >= 0)
    {
      hash = hash * 257 ^ shorts[index] & 0xFF;
    }
    return hash;
  }
}
