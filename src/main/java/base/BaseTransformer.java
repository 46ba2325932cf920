/*
 * Abstract transformer base that adds nothing to AbstractTransformer; subclasses extend it
 * directly.
 */
package base;


public abstract class BaseTransformer extends AbstractTransformer {
}
