/*
 * Tracks whether a native ad may be applied. Without deferral it always may; with deferral it
 * waits for setContentActive(true), and reset re-arms that wait.
 */
package com.sysafen.ezteditor.core.ui;

public final class NativeAdCompletionGate {
    private boolean deferred;
    private boolean contentActive = true;

    public final void configure(boolean deferUntilCompletion) {
        deferred = deferUntilCompletion;
        contentActive = !deferUntilCompletion;
    }

    public final void reset() {
        contentActive = !deferred;
    }

    public final void setContentActive(boolean active) {
        contentActive = active;
    }

    public final boolean shouldApplyNow() {
        return !deferred || contentActive;
    }
}
