package app.toolbar;

/**
 * Listener of the document search bar (ChromeSearchTopBar). It has no members: the search handlers
 * cast it back to the document mode controller that set it.
 */
public interface SearchListener {
}
