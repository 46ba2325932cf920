package mathutil;

/**
 * The spreadsheet COMBIN function's state: a Pascal's triangle of binomial coefficients that
 * MultiHandler (index 25) grows on demand and reads C(n, r) from.
 */
public final class BinomialCache {
    public final Table table = new Table();

    /** Row n holds C(n, 0..n/2); the right half is its mirror. */
    public static final class Table {
        public double[][] rows = new double[0][];
    }
}
