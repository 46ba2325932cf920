package lattice;

/**
 * Parameters of the module-lattice key encapsulation: k polynomials of 256 coefficients per vector,
 * each packed into 384 bytes, and the noise parameter eta of the secret. symmetric holds the hash and
 * XOF primitives that the polynomials sample with.
 */
public final class LatticeEngine {

    public final int polyCount;
    public final int vectorBytes;
    public final int eta;
    public final Object symmetric;

    public LatticeEngine(int k, Object symmetric) {
        this.polyCount = k;
        this.vectorBytes = k * 384;
        // k = 2 samples its secret with eta 3, the larger sets with eta 2
        this.eta = k == 2 ? 3 : 2;
        this.symmetric = symmetric;
    }
}
