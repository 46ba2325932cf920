package com.sysafen.ezteditor.core.common;

/**
 * Geometry of the ad slot placed after the document content; negative inputs
 * count as zero.
 */
public final class EndContentGeometry {

    public static final EndContentGeometry INSTANCE;

    static {
        EndContentGeometry endContentGeometry = new EndContentGeometry();
        INSTANCE = endContentGeometry;
    }

    private EndContentGeometry() {
    }

    /**
     * Each input is clamped on its own, but the result is not. Top 0, offset 0 and inset 30 gives
     * -30, while top 100, offset 400 and inset 50 gives 450.
     */
    public final float slotTopInViewport(float viewportTop, float contentScrollOffset, float contentEndInsetPx) {
        float safeEndInsetPx = contentEndInsetPx < 0.0f ? 0.0f : contentEndInsetPx;
        return (viewportTop < 0.0f ? 0.0f : viewportTop) + (contentScrollOffset < 0.0f ? 0.0f : contentScrollOffset) - safeEndInsetPx;
    }

    public final float totalContentHeight(float contentHeight, float slotHeight, float slotTopGap, float slotBottomGap) {
        if (contentHeight < 0.0f) {
            contentHeight = 0.0f;
        }
        if (slotHeight < 0.0f) {
            slotHeight = 0.0f;
        }
        // Without a slot the gaps around it are not counted.
        if (slotHeight == 0.0f) {
            return contentHeight;
        }
        // E.g. content 1000, slot 250 and gaps 16 and 24 gives 1290.
        return contentHeight + (slotTopGap < 0.0f ? 0.0f : slotTopGap) + slotHeight + (slotBottomGap < 0.0f ? 0.0f : slotBottomGap);
    }
}
