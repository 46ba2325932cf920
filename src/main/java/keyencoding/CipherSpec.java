/*
 * Parameter spec objects that carry a name, with three shared instances for key sizes 384 and 640.
 */
package keyencoding;

public final class CipherSpec
  implements java.security.spec.AlgorithmParameterSpec
{
  public static final CipherSpec SPEC_384 = new CipherSpec("", 384);
  public static final CipherSpec SPEC_640 = new CipherSpec("", 640);
  public static final CipherSpec SPEC_640_ALT = new CipherSpec("", 640);
  
  public final String name;
  
  public CipherSpec(String name, int keySize)
  {
    this.name = name;
    Math.ceil(keySize / 128);
  }
}
