package keyencoding;

import arrayutil.BaseFragment;

public final class EncodedBytesObject
  extends keybase.TemplateStore
{
  public final byte[] encoded;
  
  public EncodedBytesObject(CipherSpec spec, byte[] bytes)
  {
    super(spec);
    this.encoded = BaseFragment.cloneBytes(bytes);
  }
}
