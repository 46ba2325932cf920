/*
 * Draws a framed box with a drop shadow along its bottom and right edges.
 */
package org.scilab.forge.jlatexmath;

import ru.noties.jlatexmath.awt.BasicStroke;
import ru.noties.jlatexmath.awt.Graphics2D;
import ru.noties.jlatexmath.awt.Stroke;
import ru.noties.jlatexmath.awt.geom.Rectangle2D;

public final class ShadowFramedBox extends FramedBox {

    public float shadowRule;

    @Override
    public final void draw(Graphics2D context, float x, float y) {
        // A stroke is centred on its path, so insetting by half the thickness keeps the line
        // inside the box.
        final float pad1 = thickness / 2;
        // The content is drawn shifted right past the gap and frame line.
        box.draw(context, x + space + thickness, y);

        // The caller's stroke is saved here and restored at the end.
        final Stroke oldStroke = context.getStroke();
        context.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

        float left = x + pad1;
        float top = y - height + pad1;
        // The frame shrinks by shadowRule so the shadow strips fit within width and height + depth.
        context.draw(new Rectangle2D.Float(left, top, width - shadowRule - thickness, height + depth - shadowRule - thickness));

        // ofs is one device pixel in user units: a scale of 2 gives 0.5.
        float ofs = (float) Math.abs(1.0 / context.getTransform().getScaleX());
        context.setStroke(new BasicStroke(ofs, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

        // bottom shadow
        left = x + shadowRule - ofs;
        // The bottom strip starts shadowRule in from the left, leaving the corner unshadowed.
        top = depth + y - shadowRule - ofs;
        context.fill(new Rectangle2D.Float(left, top, width - shadowRule, shadowRule));

        // right shadow
        left = x + width - shadowRule - ofs;
        top = y - height + pad1 + shadowRule;
        // The right strip starts shadowRule below the frame top, so both strips offset the shadow
        // down and right.
        context.fill(new Rectangle2D.Float(left, top, shadowRule, depth + height - 2 * shadowRule - pad1));

        context.setStroke(oldStroke);
    }

    @Override
    public final int getLastFontId() {
        return box.getLastFontId();
    }

    public ShadowFramedBox(Box box, float thickness, float space) {
        super(box, thickness, space);
    }
}
