package filebrowser;

/**
 * Ordinals follow declaration order; reordering changes ordinal() and values().
 */
public enum MediaType2 {
    IMAGE,
    AUDIO,
    VIDEO,
}
