package app.privacy;

public enum EventSource {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    /**
     * One shared companion instance for all constants.
     */
    public static final Companion Companion = new Companion();

    /** The enum's companion; nothing calls a member of it. */
    public static final class Companion {
    }
}
