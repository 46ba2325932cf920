package mathutil;

/**
 * Integer arithmetic of the page views' bitmap sizing.
 */
public final class Arith {
    private Arith() {
    }

    /** (value + divisor - one) / roundTo: value over divisor rounded up, when one is 1 and roundTo is divisor. */
    public static int ceilDiv(int value, int divisor, int one, int roundTo) {
        return (value + divisor - one) / roundTo;
    }
}
