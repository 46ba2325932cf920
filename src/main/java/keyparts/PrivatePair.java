package keyparts;

/** The secret part of an SLH-DSA (SPHINCS+) key: its secret seed and PRF key, n bytes each. */
public final class PrivatePair {
    public final byte[] first;
    public final byte[] second;

    public PrivatePair(byte[] seed, byte[] prf) {
        this.first = seed;
        this.second = prf;
    }
}
