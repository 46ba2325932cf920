package app.toolbar;

/**
 * Listener of the document top bars (ChromeTopBar, ChromeViewTopBar). It has no members: the click
 * handlers cast it back to the document mode controller that set it.
 */
public interface TopBarListener {
}
