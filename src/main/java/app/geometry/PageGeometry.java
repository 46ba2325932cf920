package app.geometry;

import app.forms.FormFieldBounds;
import app.placement.AnchorCandidate;

/**
 * Page-space arithmetic of the loupe placement and the form field drag: finiteness checks,
 * clamping into the page and edge overflow.
 */
public final class PageGeometry {
    public final int kind;

    public PageGeometry(int kind) {
        this.kind = kind;
    }

    public static boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    public static boolean isFiniteDouble(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static float clampValue(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * A dragged size between min and max, capped by the page extent and the room left on the
     * growing side. When even min does not fit, the cap itself is the size.
     */
    public static float mapRange(float value, float min, float max, float pageLimit, float roomLimit) {
        float cap = Math.min(max, Math.min(Math.max(0f, pageLimit), Math.max(0f, roomLimit)));
        if (cap < min) {
            return cap;
        }
        return clampValue(value, min, cap);
    }

    /** The box of the given size at (left, top), shrunk to the page and moved fully onto it. */
    public static FormFieldBounds clampedBounds(float left, float top, float width, float height,
                                                float pageWidth, float pageHeight) {
        float w = Math.min(Math.max(0f, width), Math.max(0f, pageWidth));
        float h = Math.min(Math.max(0f, height), Math.max(0f, pageHeight));
        float x = clampValue(left, 0f, Math.max(0f, pageWidth - w));
        float y = clampValue(top, 0f, Math.max(0f, pageHeight - h));
        return new FormFieldBounds(x, y, x + w, y + h);
    }

    /** How far a circle of the given radius at the candidate reaches past the page margins. */
    public static double edgePenalty(AnchorCandidate candidate, float radius, float margin,
                                     float width, float height) {
        double penalty = 0.0;
        penalty += Math.max(0.0, margin - (candidate.x - radius));
        penalty += Math.max(0.0, candidate.x + radius - (width - margin));
        penalty += Math.max(0.0, margin - (candidate.y - radius));
        penalty += Math.max(0.0, candidate.y + radius - (height - margin));
        return penalty;
    }

    /** A circle centre moved inside the margins; centred when the page is too small for it. */
    public static float clampToPage(float value, float radius, float margin, float extent) {
        float low = margin + radius;
        float high = extent - margin - radius;
        if (high < low) {
            return extent / 2f;
        }
        return clampValue(value, low, high);
    }
}
