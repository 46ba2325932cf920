package base;

/**
 * Root of the trackers: base.BaseTracker extends it. Nothing in this build calls a member of it,
 * so it declares none.
 */
public abstract class AbstractTracker {
}
