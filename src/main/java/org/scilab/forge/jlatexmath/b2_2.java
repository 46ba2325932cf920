package org.scilab.forge.jlatexmath;

import ru.noties.jlatexmath.awt.BasicStroke;
import ru.noties.jlatexmath.awt.Graphics2D;
import ru.noties.jlatexmath.awt.Stroke;
import ru.noties.jlatexmath.awt.geom.Rectangle2D;

public final class b2_2 extends FramedBox {

    public float o;

    @Override
    public final void draw(Graphics2D context, float x, float y) {
        // A stroke is centred on its path, so half its width moves the frame inward to stay inside
        // the box.
        final float pad1 = thickness / 2;
        box.draw(context, x + space + thickness, y);

        final Stroke oldStroke = context.getStroke();
        context.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

        float left = x + pad1;
        float top = y - height + pad1;
        // The frame shrinks by o so the shadow strips fit within width d and height e+f.
        context.draw(new Rectangle2D.Float(left, top, width - o - thickness, height + depth - o - thickness));

        // This is one device pixel in user units; a scale of 2 gives 0.5. abs keeps it positive
        // under a mirrored transform.
        float ofs = (float) Math.abs(1.0 / context.getTransform().getScaleX());
        context.setStroke(new BasicStroke(ofs, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

        // bottom shadow
        left = x + o - ofs;
        top = depth + y - o - ofs;
        context.fill(new Rectangle2D.Float(left, top, width - o, o));

        // right shadow
        left = x + width - o - ofs;
        top = y - height + pad1 + o;
        context.fill(new Rectangle2D.Float(left, top, o, depth + height - 2 * o - pad1));

        // The caller's stroke is restored so later drawing is unchanged.
        context.setStroke(oldStroke);
    }

    @Override
    public final int getLastFontId() {
        return box.getLastFontId();
    }

    public b2_2(Box box, float width, float height) {
        super(box, width, height);
    }
}
