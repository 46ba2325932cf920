/*
 * A mutable holder for an image-to-screen matrix and its inverse, along with the current scale and
 * the fitted and dirty flags.
 */
package app.valvono.view;

import android.graphics.Matrix;

/** Tracks the image-to-screen transformation matrix state. */
public final class MatrixState
{
    public final Matrix matrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public float scale = 0f;
    public boolean fitted = false;
    public boolean dirty = false;
}
