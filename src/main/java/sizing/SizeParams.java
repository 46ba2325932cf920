package sizing;

/**
 * The bit size that app.crypto.curve.CurveFactory builds a curve panel for.
 */
public final class SizeParams {
    public final int size;

    public SizeParams(int size) {
        this.size = size;
    }
}
