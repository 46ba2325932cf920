package app.privacy;

public enum EventSource {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    /**
     * One shared companion instance for all constants.
     */
    public static final EventSourceCompanion Companion = new EventSourceCompanion();
}
