package app.privacy;

/**
 * Supported value types.
 */
public enum ParamType {
    /**
     * Reordering these constants changes their ordinals, which EnumSwitchMaps uses as indexes.
     */
    ARRAY,
    BOOL,
    INT;

    public static final Companion Companion = new Companion();

    /** The enum's companion; nothing calls a member of it. */
    public static final class Companion {
    }
}
