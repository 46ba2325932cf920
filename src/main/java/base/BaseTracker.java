/*
 * Abstract tracker base that adds nothing to AbstractTracker; subclasses extend it directly.
 */
package base;


public abstract class BaseTracker extends AbstractTracker {
}
