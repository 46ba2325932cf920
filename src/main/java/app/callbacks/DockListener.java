package app.callbacks;

/**
 * Listener of the rich-text dock (RteDock.setListener). DockPresenter is the one implementation;
 * the dock's buttons reach the editor through it.
 */
public interface DockListener {
}
