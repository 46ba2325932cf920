/*
 * Stores a field rectangle in normalized form and compares rectangles by exact float values, with
 * a hash that agrees with that equality and a conversion to an Android RectF.
 */
package app.forms;

import android.graphics.RectF;

/** Normalized rectangle of a form field; left/top always hold the smaller coordinates. */
public final class FormFieldBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    /**
     * Swapped corners are ordered here, so new FormFieldBounds(10, 50, 2, 20) stores left 2, top
     * 20, right 10, bottom 50.
     */
    public FormFieldBounds(float left, float top, float right, float bottom) {
        this.left = Math.min(left, right);
        this.top = Math.min(top, bottom);
        this.right = Math.max(left, right);
        this.bottom = Math.max(top, bottom);
    }

    public RectF toRectF() {
        return new RectF(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FormFieldBounds)) return false;
        FormFieldBounds that = (FormFieldBounds) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how floatToIntBits behaves in hashCode.
        return Float.compare(left, that.left) == 0
                && Float.compare(top, that.top) == 0
                && Float.compare(right, that.right) == 0
                && Float.compare(bottom, that.bottom) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(left);
        result = 31 * result + Float.floatToIntBits(top);
        result = 31 * result + Float.floatToIntBits(right);
        result = 31 * result + Float.floatToIntBits(bottom);
        return result;
    }

    @Override
    public String toString() {
        return "FormFieldBounds(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
