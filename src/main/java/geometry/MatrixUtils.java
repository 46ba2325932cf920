package geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Helpers for the matrices of image blocks. An image matrix maps the unit square onto the image's
 * rectangle on the page, so its bounds are the image's bounds.
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /** The matrix that maps the unit square onto rect. */
    public static Matrix matrixForRect(RectF rect) {
        Matrix matrix = new Matrix();
        matrix.setScale(rect.width(), rect.height());
        matrix.postTranslate(rect.left, rect.top);
        return matrix;
    }

    /** The axis-aligned bounds of the unit square under matrix. */
    public static RectF transformedBounds(Matrix matrix) {
        RectF bounds = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * matrix, or the matrix of from when it is null, followed by the map of from onto to, so an
     * image moved or resized from one rect to another keeps its rotation.
     */
    public static Matrix computeTransform(Matrix matrix, RectF from, RectF to) {
        Matrix result = matrix != null ? new Matrix(matrix) : matrixForRect(from);
        Matrix move = new Matrix();
        move.setRectToRect(from, to, Matrix.ScaleToFit.FILL);
        result.postConcat(move);
        return result;
    }

    /** The angle in degrees folded into [0, 360). */
    public static float normalizeAngle(float degrees) {
        float angle = degrees % 360.0f;
        return angle < 0.0f ? angle + 360.0f : angle;
    }

    /** Sets target to value and tells whether that changed it. */
    public static boolean assignIfChanged(RectF target, RectF value) {
        if (target.equals(value)) return false;
        target.set(value);
        return true;
    }
}
