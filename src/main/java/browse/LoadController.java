package browse;

import blockmodel.TextBlock;
import pdf.editor.ui.BlockListener;

/**
 * Loads addresses into a target on behalf of a listener: block events go on to callback, and state
 * holds the address now shown and whether a load is under way.
 */
public final class LoadController {
    public final BlockListener callback;
    public final State state = new State();

    public LoadController(BlockListener callback) {
        this.callback = callback;
    }

    /** Only web and file addresses can be loaded. */
    public static boolean isSupported(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"));
    }

    /** Starts loading url into target; the state shows it as the current address until the next load. */
    public void open(Object target, String url) {
        state.target = target;
        state.currentUrl = url;
        state.busy = true;
    }

    /** Loads the current address again for the given block. */
    public void reload(TextBlock frame) {
        state.frame = frame;
        state.busy = true;
    }

    public static final class State {
        public Object target;
        public String currentUrl;
        public TextBlock frame;
        boolean busy;

        public boolean isBusy() {
            return busy;
        }
    }
}
