/*
 * Mutable holder pairing a rectangle and scale with a regions list.
 */
package app.selection;

import android.graphics.RectF;

import java.util.ArrayList;

public final class DragRegion {
    public final ArrayList regions = new ArrayList();
    public RectF rect;
    public float scale;
}
