/*
 * Immutable set of six values fixed in the constructor: a timestamp, an IntHolder session, user
 * data, a count and ratio as doubles, and an int limit; SettingsParser returns it.
 */
package app.settings;

import com.facebook.internal.IntHolder;

import model.UserData;

public final class CacheEntry {
    public final long timestamp;
    public final IntHolder session;
    public final UserData user;
    public final double count;
    public final double ratio;
    public final int limit;

    public CacheEntry(long timestamp, IntHolder session, UserData user, double count, double ratio, int limit) {
        this.timestamp = timestamp;
        this.session = session;
        this.user = user;
        this.count = count;
        this.ratio = ratio;
        this.limit = limit;
    }
}
