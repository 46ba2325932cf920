package app.toolbar;

/**
 * Listener of the context toolbar (ContextToolbarView). It has no members: the toolbar's click handlers cast it back to the document mode controller that set it.
 */
public interface ContextToolbarListener {
}
