/*
 * Implements a native ad load handle whose cancel does nothing.
 */
package com.sysafen.ezteditor.core.common;

public final class NoOpNativeAdLoad implements NativeAdLoad {
    @Override
    public final void cancel() {
        NativeAdLoad.Companion.doNothing();
    }
}
