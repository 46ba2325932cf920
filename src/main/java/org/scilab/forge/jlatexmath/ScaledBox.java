/*
 * Wraps a box and draws it scaled by separate horizontal and vertical factors, deriving its own
 * width, height, depth and shift from the wrapped box's metrics.
 */
package org.scilab.forge.jlatexmath;

import ru.noties.jlatexmath.awt.Graphics2D;

public final class ScaledBox extends Box {

    public final Box    box;
    public final double scaleX;
    public final double scaleY;

    public ScaledBox(Box content, double scaleX, double scaleY) {
        super(null, null);
        this.box = content;
        // A NaN or infinite factor becomes 0, and draw then paints nothing at all.
        if (Double.isNaN(scaleX) || Double.isInfinite(scaleX)) {
            scaleX = 0;
        }
        this.scaleX = scaleX;
        if (Double.isNaN(scaleY) || Double.isInfinite(scaleY)) {
            scaleY = 0;
        }
        this.scaleY = scaleY;
        this.width = content.width * (float) Math.abs(scaleX);
        // A negative scaleY flips vertically, so the content's depth becomes the height: scaleY -1
        // with height 5, depth 2 gives height 2, depth 5.
        if (scaleY > 0) {
            this.height = content.height * (float) scaleY;
            this.depth = content.depth * (float) scaleY;
        } else {
            this.height = -content.depth * (float) scaleY;
            this.depth = -content.height * (float) scaleY;
        }
        this.shift = content.shift * (float) scaleY;
    }

    @Override
    public final void draw(Graphics2D g2, float x, float y) {
        if (scaleX != 0 && scaleY != 0) {
            // A negative scaleX mirrors about the origin, so the origin is first moved right by d.
            float xReversal = scaleX < 0f ? width : 0f;
            g2.translate(x + xReversal, y);
            g2.scale(scaleX, scaleY);
            box.draw(g2, 0f, 0f);
            // Undoes the scale, then the translation, in reverse order, so g2 is back as it was
            // for the boxes drawn after this one.
            g2.scale(1d / scaleX, 1d / scaleY);
            g2.translate(-x - xReversal, -y);
        }
    }

    @Override
    public final int getLastFontId() {
        return box.getLastFontId();
    }
}
