/*
 * Listener with one callback for showing and one for hiding.
 */
package ui.insets;

public interface InsetsCallback {
    void onShow();
    void onHide();
}
