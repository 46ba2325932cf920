package tabindicator;

import android.graphics.RectF;

import java.util.List;

/**
 * Snapping of a block's edges to guides: the parent's edges and centre and the other blocks'.
 * A guide counts within range of the edge; the nearest wins, and an earlier candidate (the
 * parent's, offered first) keeps the snap unless a later one is nearer by more than tolerance.
 */
public final class SnapHelper {

    public static void snapHorizontal(SnapCandidate best, RectF rect, boolean snapLeft, boolean snapRight,
                                      float edge, float guide, RectF parent, float tolerance,
                                      int source, float range, int edgeKind) {
        offer(best, edge, guide, tolerance, range, edgeKind);
    }

    public static void snapVertical(SnapCandidate best, RectF rect, boolean snapTop, boolean snapBottom,
                                    float edge, float guide, RectF parent, float tolerance,
                                    int source, float range, int edgeKind) {
        offer(best, edge, guide, tolerance, range, edgeKind);
    }

    private static void offer(SnapCandidate best, float edge, float guide, float tolerance,
                              float range, int edgeKind) {
        float distance = Math.abs(edge - guide);
        if (distance > range || (best.found && distance + tolerance >= best.distance)) {
            return;
        }
        best.found = true;
        best.position = guide;
        best.edge = edgeKind;
        best.distance = distance;
    }

    /**
     * Moves the whole rect so that its left, centre or right (top, centre or bottom) meets the
     * nearest guide, within 32dp across and 24dp down, as TextBoundsController.computeSnap does
     * for resized edges.
     */
    public static SnapResult snapToEdges(RectF rect, RectF parent, List<RectF> others, float density) {
        RectF result = new RectF(rect);
        if (parent.isEmpty()) {
            return new SnapResult(result, false, false, Float.NaN, Float.NaN, 0, 0);
        }
        float tolerance = Math.max(0.1f, density) * 5.0f;
        SnapCandidate[] horizontal = {new SnapCandidate(), new SnapCandidate(), new SnapCandidate()};
        SnapCandidate[] vertical = {new SnapCandidate(), new SnapCandidate(), new SnapCandidate()};
        float[] xs = {rect.left, rect.centerX(), rect.right};
        float[] ys = {rect.top, rect.centerY(), rect.bottom};
        for (int i = -1; i < others.size(); i++) {
            RectF guide = i < 0 ? parent : others.get(i);
            if (guide == null || guide.isEmpty()) continue;
            float[] gx = {guide.left, guide.centerX(), guide.right};
            float[] gy = {guide.top, guide.centerY(), guide.bottom};
            for (int e = 0; e < 3; e++) {
                for (int g = 0; g < 3; g++) {
                    offer(horizontal[e], xs[e], gx[g], tolerance, 32.0f * density, g - 1);
                    offer(vertical[e], ys[e], gy[g], tolerance, 24.0f * density, g - 1);
                }
            }
        }
        SnapCandidate bestX = nearest(horizontal);
        SnapCandidate bestY = nearest(vertical);
        float dx = 0f;
        float dy = 0f;
        for (int e = 0; e < 3; e++) {
            if (horizontal[e] == bestX && bestX.found) dx = bestX.position - xs[e];
            if (vertical[e] == bestY && bestY.found) dy = bestY.position - ys[e];
        }
        result.offset(dx, dy);
        return new SnapResult(result, bestX.found, bestY.found,
                bestX.found ? bestX.position : Float.NaN,
                bestY.found ? bestY.position : Float.NaN,
                bestX.found ? bestX.edge : 0,
                bestY.found ? bestY.edge : 0);
    }

    private static SnapCandidate nearest(SnapCandidate[] candidates) {
        SnapCandidate best = candidates[0];
        for (SnapCandidate candidate : candidates) {
            if (candidate.found && (!best.found || candidate.distance < best.distance)) {
                best = candidate;
            }
        }
        return best;
    }
}
