package app.placement;

import annotation.LabelPlacement;

/** A loupe centre tried by ShapeBuilder, with the side of the touch it sits on. */
public final class AnchorCandidate {
    public final float x;
    public final float y;
    public final LabelPlacement side;

    public AnchorCandidate(float x, float y, LabelPlacement side) {
        this.x = x;
        this.y = y;
        this.side = side;
    }
}
