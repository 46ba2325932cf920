package pdf.editor.ui;

import blockmodel.TextBlock;

/**
 * Callback surface for editor block events. The optional callbacks default to returning {@code false}.
 */
public interface BlockListener {
    default boolean onBlockEdited(final TextBlock block, final String text, final boolean reflow) {
        return false;
    }

    /**
     * The only required callback; the other two default to false.
     */
    void onBlockUpdated(final TextBlock block, final String text, final boolean reflow);

    default boolean onTextRequested(final String text) {
        return false;
    }
}
