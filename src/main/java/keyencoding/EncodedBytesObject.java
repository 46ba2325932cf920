/*
 * Stores a CipherSpec together with a private copy of the given bytes, taken at construction.
 */
package keyencoding;

import org.bouncycastle.util.Arrays;

public final class EncodedBytesObject
  extends keybase.TemplateStore
{
  public final byte[] encoded;
  
  public EncodedBytesObject(CipherSpec spec, byte[] bytes)
  {
    super(spec);
    this.encoded = Arrays.clone(bytes);
  }
}
