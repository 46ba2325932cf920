package app.toolbar;

/**
 * Listener of the dock's mode taps (DockBar). It has no members: the tap handler casts it back to the document mode controller that set it.
 */
public interface ModeTapListener {
}
