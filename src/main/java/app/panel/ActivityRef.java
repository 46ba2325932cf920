package app.panel;

/**
 * Listener of a ColorPropertyView. Its clicks cast it to the DelegateHandler that holds the
 * PropertyPanelController.
 */
public interface ActivityRef {
}
