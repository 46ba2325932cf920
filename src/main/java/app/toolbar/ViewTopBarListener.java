package app.toolbar;

/**
 * Listener role of the document controller for the view top bar (ChromeViewTopBar). It has no members: the bar holds it as a TopBarListener and its click handlers cast it back to the document mode controller.
 */
public interface ViewTopBarListener {
}
