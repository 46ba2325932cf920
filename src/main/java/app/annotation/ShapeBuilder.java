/*
 * Places a circle with a pointed tail beside a dragged touch point on the page. start records the
 * press, and move does nothing until the touch leaves the slop radius. After that, move tries
 * positions above, below, right and left of the touch, takes the first that fits inside the page
 * margins, and otherwise clamps the least overflowing one into the page. It then aims the tail at
 * the touch. setShape stores the result and repaints the overlay only when it differs, and reset
 * hides it.
 */
package app.annotation;

import android.graphics.PointF;

import app.pdf.editor.PdfPageView;

import annotation.LabelPlacement;
import annotation.LoupeCircle;

import app.geometry.PageGeometry;
import app.placement.AnchorCandidate;

public final class ShapeBuilder {
    /**
     * Sizes are in dp and multiplied by scale; the circle's radius is half of ANCHOR_RADIUS_DP, so
     * at scale 2 it is 104 pixels.
     */
    private static final float ANCHOR_RADIUS_DP = 104f;
    private static final float ANCHOR_MARGIN_DP = 8f;
    private static final float ANCHOR_CLEARANCE_DP = 24f;
    private static final float ANCHOR_TAIL_GAP_DP = 11f;
    private static final float ANCHOR_ARC_STEP_DP = 7f;

    public final float scale;
    public final float slop;
    /**
     * Page extent used by move to keep the circle inside the margins; not final, so it can follow
     * a resized page.
     */
    public float pageWidth;
    public float pageHeight;
    public final PdfPageView view;
    /**
     * Computed once; when false, start never activates, so move never shows a shape.
     */
    public final boolean valid;
    public boolean active;
    public boolean moved;
    public float startX;
    public float startY;
    public LoupeCircle currentShape;

    public ShapeBuilder(PageGeometry geometry, float scale, float slop,
                        float pageWidth, float pageHeight, PdfPageView view) {
        this.scale = scale;
        this.slop = slop;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.view = view;
        float radius = ANCHOR_RADIUS_DP * scale * 0.5f;
        // radius > 0 also requires scale > 0, so a scale of 0 passes scale >= 0 but still makes
        // the builder invalid.
        valid = isFinite(scale) && scale >= 0f && isFinite(slop) && slop >= 0f
                && radius > 0f && isFinite(radius);
    }

    public static boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    public final void reset() {
        active = false;
        moved = false;
        setShape(null);
    }

    public final void start(float x, float y) {
        moved = false;
        // A non-finite press position leaves the builder inactive and hides any shape.
        active = valid && isFinite(x) && isFinite(y);
        if (!active) {
            setShape(null);
            return;
        }
        startX = x;
        startY = y;
        setShape(null);
    }

    public final void move(float x, float y, PointF control) {
        if (!active) return;
        float dx = x - startX;
        float dy = y - startY;
        // Until the drag first leaves the slop circle nothing is placed: with slop 8, a move by
        // (5, 5) gives 50 <= 64 and is ignored; once moved is set, every later move is processed.
        if (!moved && dx * dx + dy * dy <= slop * slop) return;
        moved = true;
        float radius = ANCHOR_RADIUS_DP * scale * 0.5f;
        // Copied so the shape keeps its own control point rather than the caller's object.
        PointF safeControl = control == null ? null : new PointF(control.x, control.y);
        float width = this.pageWidth;
        float height = this.pageHeight;
        float margin = ANCHOR_MARGIN_DP * scale;
        float clearance = ANCHOR_CLEARANCE_DP * scale;
        float tailGap = ANCHOR_TAIL_GAP_DP * scale;
        float arcStep = scale * ANCHOR_ARC_STEP_DP;
        LoupeCircle shape = null;
        // Any non-finite value, a non-positive page size or radius, a negative spacing, or a null
        // control leaves shape null, so the circle is hidden.
        if (PageGeometry.isFinite(x) && PageGeometry.isFinite(y)
                && PageGeometry.isFinite(width) && PageGeometry.isFinite(height)
                && PageGeometry.isFinite(radius) && PageGeometry.isFinite(margin)
                && PageGeometry.isFinite(clearance)
                && PageGeometry.isFinite(tailGap)
                && PageGeometry.isFinite(arcStep)
                && width > 0f && height > 0f && radius > 0f
                && margin >= 0f && clearance >= 0f
                && tailGap >= 0f && arcStep >= 0f
                && safeControl != null && PageGeometry.isFinite(safeControl.x)
                && PageGeometry.isFinite(safeControl.y)) {
            // At scale 2, clearance 48 plus radius 104 puts each candidate centre 152 pixels from
            // the touch; a touch at (300, 400) gives the ABOVE centre (300, 248).
            float distance = clearance + radius;
            if (PageGeometry.isFinite(distance)) {
                AnchorCandidate[] candidates = {
                        new AnchorCandidate(x, y - distance, LabelPlacement.ABOVE),
                        new AnchorCandidate(x, y + distance, LabelPlacement.BELOW),
                        new AnchorCandidate(x + distance, y, LabelPlacement.RIGHT),
                        new AnchorCandidate(x - distance, y, LabelPlacement.LEFT)};
                // first candidate that fits entirely inside the page margins
                AnchorCandidate chosen = null;
                // A candidate fits when its whole circle lies within margin of every page edge;
                // the fixed order gives ABOVE priority, then BELOW, RIGHT and LEFT.
                for (int i = 0; i < 4; i++) {
                    AnchorCandidate candidate = candidates[i];
                    float candidateX = candidate.x;
                    if (candidateX - radius >= margin) {
                        float candidateY = candidate.y;
                        if (candidateY - radius >= margin && candidateX + radius <= width - margin
                                && candidateY + radius <= height - margin) {
                            chosen = candidate;
                            break;
                        }
                    }
                }
                // Ties in penalty keep the earlier candidate, and the clamped centre keeps that
                // candidate's side.
                if (chosen == null) {
                    // none fits: take the least overflowing one and clamp it into the page
                    AnchorCandidate best = candidates[0];
                    double bestPenalty = PageGeometry.edgePenalty(best, radius, margin, width, height);
                    for (int i = 1; i < 4; i++) {
                        double penalty = PageGeometry.edgePenalty(candidates[i], radius, margin, width, height);
                        if (penalty < bestPenalty) {
                            best = candidates[i];
                            bestPenalty = penalty;
                        }
                    }
                    chosen = new AnchorCandidate(PageGeometry.clampToPage(best.x, radius, margin, width),
                            PageGeometry.clampToPage(best.y, radius, margin, height), best.side);
                }
                float centerY = chosen.y;
                float centerX = chosen.x;
                // angle points from the circle's centre toward the touch; the tail's two base
                // points sit on the circle at angle plus and minus halfAngle, and the tip lies
                // tailGap beyond the circle along angle.
                double angle = Math.atan2(y - centerY, x - centerX);
                double circleRadius = radius;
                // The ratio is clamped to 0..1 so asin stays defined; at scale 2, 14 / 104 gives a
                // half angle of about 0.135 radians, and the tip lies 22 + 104 = 126 pixels from
                // the centre.
                double halfAngle = Math.asin(Math.max(0.0, Math.min(1.0, arcStep / circleRadius)));
                double centerXValue = centerX;
                double startAngle = angle - halfAngle;
                float tailStartX = (float) (Math.cos(startAngle) * circleRadius + centerXValue);
                double tailStartYOffset = Math.sin(startAngle) * circleRadius;
                double centerYValue = centerY;
                double endAngle = angle + halfAngle;
                double tailEndXOffset = Math.cos(endAngle) * circleRadius;
                float tailStartY = (float) (tailStartYOffset + centerYValue);
                float tailEndY = (float) (Math.sin(endAngle) * circleRadius + centerYValue);
                double tipDistance = tailGap + radius;
                double tipXOffset = Math.cos(angle) * tipDistance;
                float tailEndX = (float) (tailEndXOffset + centerXValue);
                float tipX = (float) (tipXOffset + centerXValue);
                float tipY = (float) (Math.sin(angle) * tipDistance + centerYValue);
                // Any non-finite tail point or circle edge leaves shape null.
                if (PageGeometry.isFinite(centerX) && PageGeometry.isFinite(centerY)
                        && PageGeometry.isFinite(tailStartX) && PageGeometry.isFinite(tailStartY)
                        && PageGeometry.isFinite(tailEndX) && PageGeometry.isFinite(tailEndY)
                        && PageGeometry.isFinite(tipX) && PageGeometry.isFinite(tipY)
                        && PageGeometry.isFiniteDouble(centerXValue - circleRadius)
                        && PageGeometry.isFiniteDouble(centerYValue - circleRadius)
                        && PageGeometry.isFiniteDouble(centerXValue + circleRadius)
                        && PageGeometry.isFiniteDouble(centerYValue + circleRadius)) {
                    shape = new LoupeCircle(chosen.x, chosen.y, radius, tailStartX, tailStartY,
                            tailEndX, tailEndY, tipX, tipY, safeControl, chosen.side);
                }
            }
        }
        setShape(shape);
    }

    /**
     * Skips the repaint when the new shape equals the current one, either as the same object or
     * field by field; the control point is compared by reference.
     */
    public final void setShape(LoupeCircle shape) {
        if (currentShape == shape
                || currentShape != null && shape != null
                && currentShape.centerX == shape.centerX && currentShape.centerY == shape.centerY
                && currentShape.radius == shape.radius && currentShape.tailStartX == shape.tailStartX
                && currentShape.tailStartY == shape.tailStartY && currentShape.tailEndX == shape.tailEndX
                && currentShape.tailEndY == shape.tailEndY && currentShape.tipX == shape.tipX
                && currentShape.tipY == shape.tipY && currentShape.control == shape.control
                && currentShape.placement == shape.placement && currentShape.state == shape.state) {
            return;
        }
        currentShape = shape;
        view.invalidateOverlay();
    }
}
