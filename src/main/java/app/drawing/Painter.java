/*
 * Single-method callback for anything that renders itself onto an Android Canvas.
 */
package app.drawing;

import android.graphics.Canvas;

public interface Painter{
    void draw(Canvas canvas);
}
