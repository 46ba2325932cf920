/*
 * Holds six affine matrix values as floats, filled from either a float vararg or a double vararg.
 */
package app.drawing;

public final class AffineMatrix{

    /**
     * Always six entries; both constructors read exactly indexes 0 to 5, so fewer arguments throw
     * ArrayIndexOutOfBoundsException and extra ones are ignored.
     */
    public final float[] values = new float[6];

    public AffineMatrix(float... fs) {
        this.values[0] = fs[0];
        this.values[1] = fs[1];
        this.values[2] = fs[2];
        this.values[3] = fs[3];
        this.values[4] = fs[4];
        this.values[5] = fs[5];
    }

    public AffineMatrix(double... ds) {
        this.values[0] = (float) ds[0]; // Explicit cast to float
        this.values[1] = (float) ds[1];
        this.values[2] = (float) ds[2];
        this.values[3] = (float) ds[3];
        this.values[4] = (float) ds[4];
        this.values[5] = (float) ds[5];
    }
}
