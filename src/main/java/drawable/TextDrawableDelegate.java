package drawable;

/**
 * Drawable whose text a ToolbarOffsetHelper measures and styles. After a new text style the helper
 * asks it to refresh and hands it its state again.
 */
public interface TextDrawableDelegate {
    int[] getState();

    void refreshState();

    boolean onStateChange(int[] state);
}
