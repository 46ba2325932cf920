/*
 * Issues increasing request tokens. isCurrent is true only for the latest token, and invalidate
 * makes every issued token stale.
 */
package com.sysafen.ezteditor.core.ui;

public final class NativeAdRequestGate {
    private long generation;

    public final void invalidate() {
        ++generation;
    }

    public final long next() {
        return ++generation;
    }

    public final boolean isCurrent(long token) {
        return token == generation;
    }
}
