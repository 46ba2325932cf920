/*
 * A named, labeled list of items, plus one static listener set shared by every batch. Each
 * accessor first asks CrashShield whether the class or instance is marked crashed and returns null
 * if so. Any throwable inside an accessor is reported to CrashShield and turned into null instead
 * of propagating.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import belvera.CrashShield;

public final class EventBatch {
    public final List items;
    public final String label;
    public final String name;

    /**
     * Copy-on-write lets the set be iterated while other threads add or remove listeners.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();

    public EventBatch(String name, String label, List items) {
        this.name = name;
        this.label = label;
        // The list is kept as given, not copied, so later changes by the caller show through
        // items.
        this.items = items;
    }

    public static final CopyOnWriteArraySet getListeners() {
        if (CrashShield.isCrashed(EventBatch.class)) {
            return null;
        }
        try {
            return listeners;
        } catch (Throwable th) {
            CrashShield.reportCrash(EventBatch.class, th);
            return null;
        }
    }

    public final ArrayList getItems() {
        boolean crashed = CrashShield.isCrashed(this);
        List items = this.items;
        if (crashed) {
            return null;
        }
        try {
            // Returns a new copy each call; a null items list makes this constructor throw, which
            // is reported and yields null.
            return new ArrayList(items);
        } catch (Throwable th) {
            CrashShield.reportCrash(this, th);
            return null;
        }
    }

    public final String getName() {
        if (CrashShield.isCrashed(this)) {
            return null;
        }
        try {
            return this.name;
        } catch (Throwable th) {
            CrashShield.reportCrash(this, th);
            return null;
        }
    }
}
