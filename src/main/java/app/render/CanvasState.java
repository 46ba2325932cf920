/*
 * Chains canvas save states: each clone records the result of canvas.save() and links back to the
 * state it came from, carrying over its scale values.
 */
package app.render;

import android.graphics.Canvas;

public final class CanvasState implements Cloneable {
    public final Canvas canvas;
    public final CanvasState parent;

    /**
     * -1 marks a root state that has not saved the canvas.
     */
    public int saveCount = -1;
    public double scaleX = 1.0;
    public double scaleY = 1.0;

    public CanvasState(CanvasState parent, Canvas canvas) {
        this.parent = parent;
        this.canvas = canvas;
    }

    @Override
    public final CanvasState clone() {
        final CanvasState clone = new CanvasState(this, canvas);
        clone.scaleX = scaleX;
        clone.scaleY = scaleY;
        // save() pushes the canvas state, and the returned count lets this level be restored later
        // through restoreToCount.
        clone.saveCount = canvas.save();
        return clone;
    }
}
