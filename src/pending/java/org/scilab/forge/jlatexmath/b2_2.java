package org.scilab.forge.jlatexmath;

import android.graphics.Paint;

import graphics.DrawContext;
import tasks.Stroke;

public final class b2_2 extends f0_2 {

    public float o;

    @Override
    public final void c(DrawContext context, float x, float y) {
        // A stroke is centred on its path, so half its width moves the frame inward to stay inside
        // the box.
        final float pad1 = k / 2;
        j.c(context, x + l + k, y);

        final Stroke oldStroke = context.getStroke();
        context.setStroke(new Stroke(k));
        final Paint paint = context.paint;

        float left = x + pad1;
        float top = y - e + pad1;
        paint.setStyle(Paint.Style.STROKE);
        // The frame shrinks by o so the shadow strips fit within width d and height e+f.
        context.canvas.drawRect(left, top, left + (d - o - k), top + (e + f - o - k), paint);

        // This is one device pixel in user units; a scale of 2 gives 0.5. abs keeps it positive
        // under a mirrored transform.
        float ofs = (float) Math.abs(1.0 / context.getTransform().scale);
        context.setStroke(new Stroke(ofs));

        // bottom shadow
        left = x + o - ofs;
        top = f + y - o - ofs;
        paint.setStyle(Paint.Style.FILL);
        context.canvas.drawRect(left, top, left + (d - o), top + o, paint);

        // right shadow
        left = x + d - o - ofs;
        top = y - e + pad1 + o;
        paint.setStyle(Paint.Style.FILL);
        context.canvas.drawRect(left, top, left + o, top + (f + e - 2 * o - pad1), paint);

        // The caller's stroke is restored so later drawing is unchanged.
        context.setStroke(oldStroke);
    }

    @Override
    public final int d() {
        return j.d();
    }

    public b2_2(h_2 box, float width, float height) {
        super(box, width, height);
    }
}
