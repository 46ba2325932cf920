/*
 * Defines a cancellable handle for a banner ad load. Its companion supplies NONE, a shared handle
 * whose cancel does nothing, for callers that need a handle when no load is running.
 */
package com.sysafen.ezteditor.core.common;

/**
 * Handle for a banner load that callers can cancel.
 */
public interface BannerAdLoad {

    void cancel();

    public static final Companion COMPANION = Companion.$$INSTANCE;

    public static final class Companion {
        static final Companion $$INSTANCE;
        private static final BannerAdLoad NONE;

        static {
            Companion companion = new Companion();
            $$INSTANCE = companion;
            // The method reference supplies cancel, so calling cancel on NONE runs doNothing and
            // returns.
            NONE = Companion::doNothing;
        }

        private Companion() {
        }

        private static void noOp() {
        }

        public static void doNothing() {
            noOp();
        }

        public final BannerAdLoad getNONE() {
            return NONE;
        }
    }
}
