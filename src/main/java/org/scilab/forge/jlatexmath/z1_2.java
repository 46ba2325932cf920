package org.scilab.forge.jlatexmath;

import ru.noties.jlatexmath.awt.Graphics2D;

public final class z1_2 extends Box {

    public final Box    j;
    public final double k;
    public final double l;

    public z1_2(Box content, double scaleX, double scaleY) {
        super(null, null);
        this.j = content;
        if (Double.isNaN(scaleX) || Double.isInfinite(scaleX)) {
            scaleX = 0;
        }
        this.k = scaleX;
        if (Double.isNaN(scaleY) || Double.isInfinite(scaleY)) {
            scaleY = 0;
        }
        this.l = scaleY;
        this.width = content.width * (float) Math.abs(scaleX);
        // For zero or negative scaleY, e and f swap and use -scaleY: e=3, f=1, scaleY=-2 gives
        // e=2, f=6.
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
        if (k != 0 && l != 0) {
            // A negative k mirrors about the origin, so the origin is first moved right by d.
            float xReversal = k < 0f ? width : 0f;
            g2.translate(x + xReversal, y);
            g2.scale(k, l);
            j.draw(g2, 0f, 0f);
            // Scale is undone before translation, the reverse of the order it was applied, so g2
            // ends with its prior transform.
            g2.scale(1d / k, 1d / l);
            g2.translate(-x - xReversal, -y);
        }
    }

    @Override
    public final int getLastFontId() {
        return j.getLastFontId();
    }
}
