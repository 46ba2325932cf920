/*
 * Holds the shape model and fill color used to paint a dialog background.
 */
package app.tasks;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * background drawable style holder
 */
public final class BackgroundStyle {

    public ShapeAppearanceModel shapeModel;
    public int color;
}
