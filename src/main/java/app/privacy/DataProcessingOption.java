package app.privacy;

/**
 * Data processing option keys with their raw string values.
 */
public enum DataProcessingOption {
    /**
     * Each constant carries a fixed raw key; renaming a constant does not change its key.
     */
    OPTIONS("data_processing_options"),
    COUNTRY("data_processing_options_country"),
    STATE("data_processing_options_state");

    public static final Companion Companion = new Companion();
    private final String rawValue;

    DataProcessingOption(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return rawValue;
    }

    /** The enum's companion; nothing calls a member of it. */
    public static final class Companion {
    }
}
