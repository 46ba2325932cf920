package shared;

/**
 * The Ignite service's version answer: whether the GET_PROPERTY feature is offered, the version
 * text, and the protocol level that the answer was read with.
 */
public final class VersionInfo {
    public final boolean isAvailable;
    public final String version;
    public final int level;

    public VersionInfo(boolean isAvailable, String version, int level) {
        this.isAvailable = isAvailable;
        this.version = version;
        this.level = level;
    }
}
