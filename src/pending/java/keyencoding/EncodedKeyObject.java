package keyencoding;

import arrayutil.BaseFragment;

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
    return BaseFragment.cloneBytes(this.encoded);
  }
}
