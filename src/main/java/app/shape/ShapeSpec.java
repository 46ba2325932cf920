/*
 * Immutable description of a shape overlay: type, bounds, transform matrix, corner and star
 * ratios, and side count. The constructor normalises its input: a null type becomes RECT, null
 * bounds or matrix become fresh ones, and ratios are clamped. A disabled spec stands for no shape,
 * and mapToRect and withRect turn it into the empty spec instead of deriving from it.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class ShapeSpec
{
    public final boolean enabled;
    public final ShapeType shapeType;

    public final RectF bounds;
    public final Matrix matrix;

    // Rounded rectangle corner ratio, clamped to [0, 0.5].
    public final float roundRatio;

    // Star ratio, clamped to [0.15, 0.85].
    public final float starRatio;

    // Number of sides; 5 when not positive.
    public final int sides;

    public ShapeSpec(
            boolean enabled,
            ShapeType shapeType,
            RectF bounds,
            Matrix matrix,
            float roundRatio,
            float starRatio,
            int sides
    )
    {
        this.enabled = enabled;
        this.shapeType = shapeType == null ? ShapeType.RECT : shapeType;
        // Bounds and matrix are copied, so later changes to the caller's objects do not reach the
        // spec.
        this.bounds = bounds == null ? new RectF() : new RectF(bounds);
        this.matrix = matrix == null ? new Matrix() : new Matrix(matrix);
        this.roundRatio = clamp01(roundRatio, 0.0f, 0.5f);
        this.starRatio = clamp01(starRatio, 0.15f, 0.85f);
        this.sides = sides > 0
                ? sides
                : 5;
    }

    /**
     * The disabled placeholder: a zero-size RECT with star ratio 0.5.
     */
    public static ShapeSpec empty()
    {
        return new ShapeSpec(
                false,
                ShapeType.RECT,
                new RectF(),
                new Matrix(),
                0.0f,
                0.5f,
                5
        );
    }

    /**
     * Always builds an enabled spec.
     */
    public static ShapeSpec create(
            ShapeType type,
            RectF bounds,
            Matrix matrix,
            float roundRatio,
            float starRatio,
            int sides
    )
    {
        return new ShapeSpec(
                true,
                type,
                bounds,
                matrix,
                roundRatio,
                starRatio,
                sides
        );
    }

    /**
     * Moves bounds from fromRect's frame into toRect's by scaling each axis separately (FILL). For
     * example, mapping (0,0,100,100) to (0,0,200,50) turns bounds (10,10,20,20) into (20,5,40,10).
     * When either rect is empty or the mapping fails, the bounds stay and only the matrix is
     * replaced.
     */
    public ShapeSpec mapToRect(Matrix newMatrix, RectF fromRect, RectF toRect)
    {
        if (!enabled)
        {
            return empty();
        }

        if (fromRect == null || fromRect.isEmpty() || toRect.isEmpty())
        {
            return withRect(bounds, newMatrix);
        }

        Matrix delta = new Matrix();

        if (!delta.setRectToRect(
                fromRect,
                toRect,
                android.graphics.Matrix.ScaleToFit.FILL
        ))
        {
            return withRect(bounds, newMatrix);
        }

        RectF mapped = new RectF(bounds);
        delta.mapRect(mapped);

        return withRect(mapped, newMatrix);
    }

    /**
     * Keeps type, ratios and sides; create copies the new bounds and matrix.
     */
    public ShapeSpec withRect(RectF newBounds, Matrix newMatrix)
    {
        if (!enabled)
        {
            return empty();
        }

        return create(
                shapeType,
                newBounds,
                newMatrix,
                roundRatio,
                starRatio,
                sides
        );
    }

    /**
     * Returns min below the range, max above it and value otherwise; NaN fails both tests and is
     * returned unchanged.
     */
    private static float clamp01(float value, float min, float max)
    {
        if (value < min)
        {
            return min;
        }
        if (value > max)
        {
            return max;
        }
        return value;
    }
}
