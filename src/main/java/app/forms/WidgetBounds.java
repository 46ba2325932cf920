/*
 * Snapshot of a form widget's on-screen rectangles: its bounds, an anchor, one rectangle per
 * ACTIONS entry, and one per CORNERS entry for both corner and edge handles. The constructor
 * copies every input, so later changes to the caller's RectF objects leave the snapshot unchanged.
 */
package app.forms;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public final class WidgetBounds {

    public static final FormAction[] ACTIONS = new FormAction[]{FormAction.FILL, FormAction.DETAILS, FormAction.DELETE};

    public static final ResizeHandle[] CORNERS = new ResizeHandle[]{ResizeHandle.NORTH_WEST, ResizeHandle.NORTH_EAST, ResizeHandle.SOUTH_WEST, ResizeHandle.SOUTH_EAST};

    @NonNull
    public final RectF bounds;

    @NonNull
    public final RectF anchorBounds;

    @NonNull
    public final RectF[] actionBounds;

    @NonNull
    public final RectF[] cornerBounds;

    @NonNull
    public final RectF[] edgeBounds;

    public final boolean visible;

    public WidgetBounds(@Nullable RectF bounds, @Nullable RectF anchor,
                        @Nullable RectF[] actions, @Nullable RectF[] corners, @Nullable RectF[] edges,
                        boolean visible) {
        this.bounds = copyRect(bounds);
        this.anchorBounds = copyRect(anchor);
        this.actionBounds = copyRects(actions, ACTIONS.length);
        this.cornerBounds = copyRects(corners, CORNERS.length);
        this.edgeBounds = copyRects(edges, CORNERS.length);
        this.visible = visible;
    }

    @NonNull
    public static RectF copyRect(@Nullable RectF source) {
        return source == null ? new RectF() : new RectF(source);
    }

    @NonNull
    public static RectF[] copyRects(@Nullable RectF[] source, int size) {
        final RectF[] result = new RectF[size];
        if (source == null) return result;
        for (int i = 0; i < size && i < source.length; i++) {
            final RectF value = source[i];
            result[i] = value == null ? null : copyRect(value);
        }
        return result;
    }
}
