package com.sysafen.ezteditor.feature.editor;

/**
 * Find's jump scroll is "just enough": do NOT move when the match is already within
 * the visible safe area, otherwise scroll only as far as needed to bring it in.
 */
public final class FindRevealPolicy {

    private FindRevealPolicy() {
    }

    public static final FindRevealPolicy INSTANCE = new FindRevealPolicy();

    /**
     * Returns the scroll on one axis. A negative value means the span starts before minEdge. A
     * span longer than the safe area is aligned by its start, so its beginning stays visible.
     * Example: min 16, max 304, span 300..340 gives 36; span 10..30 gives -6.
     */
    private final float axisDelta(float start, float end, float minEdge, float maxEdge) {
        if (start < minEdge) return start - minEdge;
        if (end > maxEdge && (end - start) > (maxEdge - minEdge)) return start - minEdge;
        if (end > maxEdge) return end - maxEdge;
        return 0f;
    }

    /**
     * -> (dx, dy) to scroll by: zero on each axis where the rect already fits the safe
     * area; otherwise the minimal delta to bring it in. {@code safeSide} insets both
     * horizontal edges.
     */
    public final FindRevealDelta delta(float left,
                                       float top,
                                       float right,
                                       float bottom,
                                       float viewportWidth,
                                       float viewportHeight,
                                       float safeSide,
                                       float safeTop,
                                       float safeBottom) {
        // An unsized viewport has no safe area to test against, so it never scrolls.
        if (viewportWidth <= 0f || viewportHeight <= 0f) return new FindRevealDelta(0f, 0f);
        float minX = kotlin.ranges.RangesKt.coerceIn(safeSide, 0f, viewportWidth / 2f);
        float maxX = viewportWidth - safeSide;
        // A safeSide over half the width would put maxX below minX. The range then collapses to
        // minX rather than inverting.
        if (maxX < minX) maxX = minX;
        float minY = kotlin.ranges.RangesKt.coerceIn(safeTop, 0f, viewportHeight / 2f);
        float maxY = viewportHeight - safeBottom;
        // The same collapse applies vertically when safeTop and safeBottom overlap.
        if (maxY < minY) maxY = minY;
        return new FindRevealDelta(
                axisDelta(left, right, minX, maxX),
                axisDelta(top, bottom, minY, maxY));
    }
}
