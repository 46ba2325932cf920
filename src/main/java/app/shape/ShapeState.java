/*
 * Holds one shape editing session: original keeps the normalised starting spec, current is
 * replaced as edits happen, and baseBounds keeps a copy of the reference rectangle.
 */
package app.shape;

import android.graphics.RectF;

public final class ShapeState
{
    public boolean dirty;
    public final ShapeSpec original;
    public final RectF baseBounds;
    public ShapeSpec current;

    public ShapeState(ShapeSpec shape, RectF base)
    {
        // Sanitizing twice gives original and current separate instances.
        this.original = sanitize(shape);
        this.baseBounds = new RectF(base);
        this.current = sanitize(shape);
    }

    /**
     * Null or disabled input yields the empty spec; anything else is rebuilt through create, which
     * copies bounds and matrix and clamps the ratios again.
     */
    public static ShapeSpec sanitize(ShapeSpec shape)
    {
        if (shape == null || !shape.enabled)
        {
            return ShapeSpec.empty();
        }
        return ShapeSpec.create(
                shape.shapeType,
                shape.bounds,
                shape.matrix,
                shape.roundRatio,
                shape.starRatio,
                shape.sides
        );
    }
}
