package app.tasks3;

import material.shape.ShapeAppearanceModel2;

/**
 * background drawable style holder
 */
public final class BackgroundStyle {

    /**
     * When null, ClipBackgroundConsumer builds its own corner model instead.
     */
    public ShapeAppearanceModel2 shapeModel;
    public int color;
}
