package imaging;

/**
 * Progress observer handed to a poifs.BlockList through setCallback; nothing calls it back yet.
 */
public interface ProgressCallback {
}
