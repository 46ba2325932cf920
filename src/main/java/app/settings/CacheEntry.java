package app.settings;

import com.facebook.internal.g0_2;

import model.UserData;

/**
 * Immutable record built by SettingsParser. All fields are fixed at construction.
 */
public final class CacheEntry {
    public final long timestamp;
    public final g0_2 session;
    public final UserData user;
    public final double count;
    public final double ratio;
    public final int limit;

    public CacheEntry(long timestamp, g0_2 session, UserData user, double count, double ratio, int limit) {
        this.timestamp = timestamp;
        this.session = session;
        this.user = user;
        this.count = count;
        this.ratio = ratio;
        this.limit = limit;
    }
}
