package model;

/**
 * Feature switches of a settings CacheEntry: whether crash reports, ANRs and build ids are
 * collected, and the settings version they came from.
 */
public final class UserData {
    public final boolean collectReports;
    public final boolean collectAnrs;
    public final boolean collectBuildIds;
    public final int version;

    public UserData(boolean collectReports, boolean collectAnrs, boolean collectBuildIds, int version) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
        this.collectBuildIds = collectBuildIds;
        this.version = version;
    }
}
