/*
 * Mutable rectangle stored as an origin plus a size, with right and bottom derived on demand.
 */
package app.render;


public final class FloatRect {
    public float left, top, width, height;
    /**
     * Records which constructor built the rect and picks the toString format; only the no-argument
     * constructor gives 0.
     */
    public final int kind;

    public FloatRect() {
        kind = 0;
    }

    public FloatRect(float left, float top, float width, float height) {
        kind = 1;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public FloatRect(FloatRect floatRect) {
        kind = 1;
        left = floatRect.left;
        top = floatRect.top;
        width = floatRect.width;
        height = floatRect.height;
    }

    public float right() {
        return left + width;
    }

    public float bottom() {
        return top + height;
    }

    @Override
    public final String toString() {
        switch(kind) {
            case 0:
                // e.g. an empty rect prints Float{x=0.0, y=0.0, w=0.0, h=0.0}.
                return "Float{x=" + this.left + ", y=" + this.top + ", w=" + this.width + ", h=" + this.height + "}";
            default:
                // e.g. new FloatRect(1, 2, 3, 4) prints [1.0 2.0 3.0 4.0].
                StringBuilder sb = new StringBuilder("[");
                sb.append(left);
                sb.append(" ");
                sb.append(top);
                sb.append(" ");
                sb.append(width);
                sb.append(" ");
                return sb.append(height).append("]").toString();
        }
    }
}
