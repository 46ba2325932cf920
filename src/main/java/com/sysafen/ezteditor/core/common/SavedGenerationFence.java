/*
 * Tracks the edit generation last saved. It reports unsaved changes when the live generation is
 * higher, and documentHasChanges and needsSnapshot give the same answer. The field is volatile, so
 * other threads see each write.
 */
package com.sysafen.ezteditor.core.common;

public final class SavedGenerationFence {
    private volatile int savedGeneration;

    public final boolean documentHasChanges(int liveGeneration) {
        return needsSnapshot(liveGeneration);
    }

    public final void markSaved(int generation) {
        savedGeneration = generation;
    }

    public final void markUnsaved() {
        // -1 is below any generation of 0 or more, so every such live generation then counts as
        // changed.
        savedGeneration = -1;
    }

    public final boolean needsSnapshot(int liveGeneration) {
        return liveGeneration > savedGeneration;
    }

    public final void reset(int liveGeneration, boolean resumeFromPrevious) {
        int keptGeneration = 0;
        // Example: reset(7, true) saves 7, so only generation 8 and up report changes; reset(7,
        // false) stores 0, so 7 reports changes.
        if (resumeFromPrevious) {
            keptGeneration = liveGeneration;
        }
        savedGeneration = keptGeneration;
    }
}
