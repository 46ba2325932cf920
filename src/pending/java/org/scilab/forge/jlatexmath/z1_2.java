package org.scilab.forge.jlatexmath;

import graphics.GraphicsContext;

public final class z1_2 extends h_2 {

    public final h_2    j;
    public final double k;
    public final double l;

    public z1_2(h_2 content, double scaleX, double scaleY) {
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
        this.d = content.d * (float) Math.abs(scaleX);
        // For zero or negative scaleY, e and f swap and use -scaleY: e=3, f=1, scaleY=-2 gives
        // e=2, f=6.
        if (scaleY > 0) {
            this.e = content.e * (float) scaleY;
            this.f = content.f * (float) scaleY;
        } else {
            this.e = -content.f * (float) scaleY;
            this.f = -content.e * (float) scaleY;
        }
        this.g = content.g * (float) scaleY;
    }

    @Override
    public final void c(GraphicsContext g2, float x, float y) {
        if (k != 0 && l != 0) {
            // A negative k mirrors about the origin, so the origin is first moved right by d.
            float xReversal = k < 0f ? d : 0f;
            g2.translate(x + xReversal, y);
            g2.scale(k, l);
            j.c(g2, 0f, 0f);
            // Scale is undone before translation, the reverse of the order it was applied, so g2
            // ends with its prior transform.
            g2.scale(1d / k, 1d / l);
            g2.translate(-x - xReversal, -y);
        }
    }

    @Override
    public final int d() {
        return j.d();
    }
}
