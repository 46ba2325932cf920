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

    public static final DocumentHolder Companion = new DocumentHolder();
}
