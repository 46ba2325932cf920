/*
 * Immutable width and height pair with value equality and a readable toString.
 */
package app.scanning;

public final class MinimumDimensions {
    public final int width;
    public final int height;

    public MinimumDimensions(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MinimumDimensions)) {
            return false;
        } else {
            MinimumDimensions other = (MinimumDimensions) o;
            // Width is compared first, and height only when the widths match.
            if (this.width != other.width) {
                return false;
            } else {
                return this.height == other.height;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so width 2 and height 3 give 2*31+3 = 65.
        return Integer.hashCode(this.width) * 31 + Integer.hashCode(this.height);
    }

    @Override
    public String toString() {
        return "MinimumDimensions(width=" + this.width + ", height=" + this.height + ")";
    }
}
