package keybase;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Base of the encoded key objects: holds the parameter spec that the key was made for.
 */
public abstract class TemplateStore
{
  public final AlgorithmParameterSpec spec;

  protected TemplateStore(AlgorithmParameterSpec spec)
  {
    this.spec = spec;
  }
}
