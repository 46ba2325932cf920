/*
 * Mutable rectangle whose four public float edges start at zero.
 */
package app.geometry;

public final class FloatRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public FloatRect() {

    }

}
