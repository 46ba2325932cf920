/*
 * Decides whether the reading toolbar is shown, based on scroll gestures. Outside reading mode it
 * is always visible. In reading mode it starts hidden and hides once forward scrolling within one
 * interaction reaches hideThreshold. After a backward scroll, onDocumentStart shows it again, and
 * toggle flips it. Callers bracket each gesture with onInteractionStart and onInteractionEnd, and
 * at most one automatic visibility change happens per interaction.
 */
package com.sysafen.ezteditor.core.common;

public final class ReadingToolbarState {
    private float forwardTravel;
    private final float hideThreshold;
    private boolean reading;
    private boolean readingVisible;
    private boolean returningToStart;
    private boolean visibilityChangedInInteraction;

    public ReadingToolbarState(float hideThreshold) {
        this.hideThreshold = hideThreshold;
        this.reading = true;
    }

    private final void setReadingVisible(boolean visible) {
        // The latch makes the first automatic change in an interaction stick. Any later request is
        // ignored until onInteractionStart or onInteractionEnd clears the latch.
        if (readingVisible == visible || visibilityChangedInInteraction) {
            return;
        }
        readingVisible = visible;
        visibilityChangedInInteraction = true;
    }

    public final boolean isVisible() {
        return !reading || readingVisible;
    }

    public final void onDocumentStart() {
        // Acts only after a backward scroll since the last interaction start or forward scroll.
        // Reaching the start with no backward scroll changes nothing.
        if (reading && returningToStart) {
            setReadingVisible(true);
            returningToStart = false;
        }
    }

    public final void onInteractionEnd() {
        forwardTravel = 0.0f;
        visibilityChangedInInteraction = false;
    }

    public final void onInteractionStart() {
        forwardTravel = 0.0f;
        returningToStart = false;
        visibilityChangedInInteraction = false;
    }

    public final void onScroll(float delta) {
        // NaN and infinite deltas are dropped, so forwardTravel stays finite.
        if (!reading || Float.isInfinite(delta) || Float.isNaN(delta)) {
            return;
        }

        if (delta > 0.0f) {
            returningToStart = false;
            // Example: with a threshold of 48, deltas of 30 then 20 add up to 50, which hides the
            // toolbar.
            forwardTravel += delta;
            if (forwardTravel >= hideThreshold) {
                setReadingVisible(false);
                return;
            }
            return;
        }
        // A zero delta changes nothing.
        if (delta >= 0.0f) {
            return;
        }
        // A backward scroll discards forward travel and arms onDocumentStart to show the toolbar.
        forwardTravel = 0.0f;
        returningToStart = true;
    }

    public final void setReading(boolean reading) {
        if (this.reading == reading) {
            return;
        }
        this.reading = reading;
        // Switching modes starts a fresh interaction but keeps readingVisible as it was.
        onInteractionStart();
    }

    public final void toggle() {
        if (!reading) {
            return;
        }
        onInteractionStart();
        // The flip bypasses setReadingVisible and leaves the latch clear, so a scroll before the
        // interaction ends can still change visibility once.
        readingVisible = !readingVisible;
    }
}
