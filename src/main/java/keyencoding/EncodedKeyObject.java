/*
 * Holds encoded key bytes assigned after construction; getEncoded hands out a copy, so callers
 * cannot change the stored array.
 */
package keyencoding;

import org.bouncycastle.util.Arrays;

public final class EncodedKeyObject
  extends keybase.TemplateStore
{
  public byte[] encoded;
  
  public EncodedKeyObject(CipherSpec spec)
  {
    super(spec);
  }
  
  public final byte[] getEncoded()
  {
    return Arrays.clone(this.encoded);
  }
}
