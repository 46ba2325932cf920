package annotation;

import android.graphics.PointF;

/**
 * Round loupe with a pointed tail that ShapeBuilder places beside the touch. The tail runs from
 * the two rim points to the tip; control is the page point that the loupe magnifies.
 * MagnifierPainter reads the rim points as right (tail start) and left (tail end) and the
 * magnified point as the offset.
 */
public final class LoupeCircle {
    public final float centerX;
    public final float centerY;
    public final float radius;
    public final float tailStartX;
    public final float tailStartY;
    public final float tailEndX;
    public final float tailEndY;
    public final float tipX;
    public final float tipY;
    public final PointF control;
    public final LabelPlacement placement;
    public final float rightX;
    public final float rightY;
    public final float leftX;
    public final float leftY;
    public final float offsetX;
    public final float offsetY;
    /** Shown state; each loupe that ShapeBuilder builds is a shown one, so two loupes differ only in their points. */
    public final boolean state = true;

    public LoupeCircle(float centerX, float centerY, float radius, float tailStartX, float tailStartY,
                       float tailEndX, float tailEndY, float tipX, float tipY, PointF control,
                       LabelPlacement placement) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.tailStartX = tailStartX;
        this.tailStartY = tailStartY;
        this.tailEndX = tailEndX;
        this.tailEndY = tailEndY;
        this.tipX = tipX;
        this.tipY = tipY;
        this.control = control;
        this.placement = placement;
        this.rightX = tailStartX;
        this.rightY = tailStartY;
        this.leftX = tailEndX;
        this.leftY = tailEndY;
        this.offsetX = control.x;
        this.offsetY = control.y;
    }
}
