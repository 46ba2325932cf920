package base;

/**
 * Root of the transformers: base.BaseTransformer extends it. Nothing in this build calls a member
 * of it, so it declares none.
 */
public abstract class AbstractTransformer {
}
