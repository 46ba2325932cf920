// Stand-in for the ad helper library's AdsManager (com.ixronia.app.helper.admob): ad networks are not
// rebuilt here. It only keeps one holder object per key, so the screens that ask for an ad pool run.
package com.ixronia.app.helper.admob;

import java.util.HashMap;
import java.util.Map;

public final class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    private final Map<String, Object> ads = new HashMap<>();

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    /** The holder stored under key, made with type's no-argument constructor on first use. */
    public synchronized <T> T getAds(String key, Class<T> type) {
        Object holder = ads.get(key);
        if (!type.isInstance(holder)) {
            try {
                holder = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + type.getName(), e);
            }
            ads.put(key, holder);
        }
        return type.cast(holder);
    }
}
