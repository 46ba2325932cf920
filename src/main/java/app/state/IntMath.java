package app.state;

/**
 * Int arithmetic that wraps modulo 2^32.
 */
public final class IntMath {
    private IntMath() {
    }

    /**
     * d * (c - a * b). With c = 2 and b = d this is one Newton step of the inverse of a modulo
     * 2^32 (CompositeHandler), doubling the number of correct low bits.
     */
    public static int mulAddMul(int a, int b, int c, int d) {
        return d * (c - a * b);
    }
}
