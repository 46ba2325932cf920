/*
 * Defines a cancellable handle for a native ad load. Its companion supplies NONE, one shared
 * NoOpNativeAdLoad whose cancel does nothing, for callers that need a handle when no load is
 * running.
 */
package com.sysafen.ezteditor.core.common;

/**
 * Handle for a native ad load that callers can cancel.
 */
public interface NativeAdLoad {

    void cancel();

    public static final Companion COMPANION = Companion.$$INSTANCE;

    public static final class Companion {
        static final Companion $$INSTANCE;
        private static final NativeAdLoad NONE;

        static {
            Companion companion = new Companion();
            $$INSTANCE = companion;
            // NONE is built once here, so every getNONE call returns the same object.
            NONE = new NoOpNativeAdLoad();
        }

        private Companion() {
        }

        private static void noOp() {
        }

        public static void doNothing() {
            noOp();
        }

        public final NativeAdLoad getNONE() {
            return NONE;
        }
    }
}
